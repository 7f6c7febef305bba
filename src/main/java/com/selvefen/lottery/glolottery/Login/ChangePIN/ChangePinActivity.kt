/*
 * Drives a three-stage PIN change from a numeric keypad: the user types the current PIN, then a
 * new PIN, then the new PIN again, and firstPin and secondPin record which stage is active. When
 * the confirmation matches, PinPresenter.changePin is called and results come back through the
 * PinChangeView methods. On success a dialog leads to OTPActivity with request code 503, and an OK
 * result from there finishes this activity with RESULT_OK. Mismatches, presenter resets and non-OK
 * results all clear the entry back to the first stage.
 */
package com.selvefen.lottery.glolottery.Login.ChangePIN

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.dialog.PinNotMatchDialog
import app.pin.PinChangeView
import app.pin.PinPresenter
import app.pin.PinPresenterImpl
import app.security.AuthNavigator
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity
import app.pin2.PinAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChangePinActivity : AppCompatActivity(), PinChangeView, PinAdapter.PinListener {
    private var pinInput: EditText? = null
    private var titleTextView: TextView? = null
    private var backButton: ImageView? = null
    private var labelTextView: TextView? = null
    private var progressBar: View? = null
    /**
     * Card number, gloId and email stay empty strings unless the launching intent carries all
     * three; they are only forwarded to OTPActivity.
     */
    private var cardNumber: String? = ""
    private var gloId: String? = ""
    private var email: String? = ""
    lateinit var mPresenter: PinPresenter
    /**
     * Empty firstPin means the old PIN is being typed, empty secondPin means the new PIN is being
     * typed, and both set means the confirmation stage.
     */
    private var firstPin = ""
    private var secondPin = ""
    private var confirmedPin = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)
        initView()
        onClickEvent()

        mPresenter = PinPresenterImpl(this, this)

        if (intent.hasExtra("cardNo") && intent.hasExtra("gloId") && intent.hasExtra("email")) {
            cardNumber = intent.getStringExtra("cardNo")
            email = intent.getStringExtra("email")
            gloId = intent.getStringExtra("gloId")
        }
    }

    override fun initView() {
        progressBar = findViewById(R.id.progressBar_SetPin)
        pinInput = findViewById<View>(R.id.edtPin_SetPin) as EditText
        labelTextView = findViewById<View>(R.id.txvLabelPin_SetPin) as TextView
        titleTextView = findViewById<View>(R.id.txvTitleActionBar_SetPin) as TextView
        backButton = findViewById<View>(R.id.imvBack_SetPin) as ImageView
        // The keypad is a three-column grid whose adapter reports taps back to this activity as
        // its PinListener.
        findViewById<RecyclerView>(R.id.recPin_SetPin)?.apply {
            layoutManager = GridLayoutManager(this@ChangePinActivity, 3)
            adapter = PinAdapter(this@ChangePinActivity, this@ChangePinActivity)
        }

        labelTextView?.text = getString(R.string.input_old_pin)
        titleTextView?.text = getString(R.string.change_password)
    }

    override fun onBackRequested() {
        if (pinInput?.text.toString().isNotEmpty()) {
            val pin = pinInput?.text.toString()
            // Drops the last character, e.g. "123" becomes "12"; an empty field is left alone.
            pinInput?.setText(pin.substring(0, pin.lastIndex))
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 503) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            labelTextView?.text = getString(R.string.input_old_pin)
            titleTextView?.text = getString(R.string.change_password)
            firstPin = ""
            secondPin = ""
            pinInput?.setText("")
        }
    }

    override fun onChangeSuccess(refCode: String, addressTo: String, message: String) {
        progressBar?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.ok)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            val intent = Intent(this, OTPActivity::class.java)
            intent.putExtra("cardNo", cardNumber)
            intent.putExtra("gloId", gloId)
            intent.putExtra("email", email)
            intent.putExtra("address_to", addressTo)
            intent.putExtra("refCode", refCode)
            intent.putExtra("function", "changePIN")
            // Request code 503 is what onActivityResult checks to finish this screen once OTP
            // verification returns OK.
            startActivityForResult(intent, 503)
        }
        dialog.show()
    }

    override fun onPinReset() {
        progressBar?.visibility = View.GONE
        labelTextView?.text = getString(R.string.input_old_pin)
        titleTextView?.text = getString(R.string.change_password)
        firstPin = ""
        secondPin = ""
        pinInput?.setText("")
        PinNotMatchDialog(this).show()
    }

    override fun forceLogout(message: String) {
        progressBar?.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    override fun onError(message: String, errorCode: String) {
        progressBar?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onClickEvent() {
        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDigitSelected(text: String) {
        // Digits are appended freely while the field holds fewer than five characters; the tap
        // made when it already holds five completes the current PIN.
        if (pinInput?.text.toString().length < 5) {
            pinInput?.setText(pinInput?.text.toString() + text)
        } else {
            if (firstPin.isEmpty()) {
                // The sixth digit is shown first, then the 100 ms delayed step stores the full
                // value and clears the field, e.g. "12345" plus "6" becomes firstPin "123456"
                // before the label switches to the new-PIN prompt.
                val handler = Handler()
                val r = Runnable {
                    firstPin = pinInput?.text.toString()
                    labelTextView?.text = getString(R.string.input_new_pin)
                    pinInput?.setText("")
                }

                pinInput?.setText(pinInput?.text.toString() + text)
                handler.postDelayed(r, 100)
            } else if (secondPin.isEmpty()) {
                val handler = Handler()
                val r = Runnable {
                    secondPin = pinInput?.text.toString()
                    labelTextView?.text = getString(R.string.confirm_new_pin)
                    pinInput?.setText("")
                }
                pinInput?.setText(pinInput?.text.toString() + text)
                handler.postDelayed(r, 100)

            } else {
                // In the confirmation stage the sixth digit is checked at once, without the delay
                // used by the earlier stages.
                val pin = pinInput?.text.toString() + text
                pinInput?.setText(pin)

                if (pin.equals(secondPin, ignoreCase = true)) {
                    confirmedPin = pin
                    progressBar?.visibility = View.VISIBLE
                    // The new PIN (secondPin) is passed first and the old PIN (firstPin) second;
                    // the progress bar stays visible until onChangeSuccess, onPinReset,
                    // forceLogout or onError hides it.
                    mPresenter.changePin(secondPin, firstPin)
                } else {
                    // A mismatch discards both earlier entries, so the user must type the old PIN
                    // again, not just the confirmation.
                    firstPin = ""
                    secondPin = ""
                    confirmedPin = ""
                    pinInput?.setText("")
                    labelTextView?.text = getString(R.string.input_old_pin)
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageResId(R.string.pin_not_match)
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }
        }
    }
}
