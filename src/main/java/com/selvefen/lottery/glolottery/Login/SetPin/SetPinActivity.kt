/*
 * Collects a six-digit PIN twice through the keypad. The text of pinInput serves as the buffer,
 * and firstPin remembers the first entry. A matching second entry goes to PinServiceImpl: setPin
 * with username and password in create mode, otherwise bindCard with the card number. The service
 * answers through BindCardView, and success opens OTPActivity with request 507. Only a RESULT_OK
 * from there stores the card number and the pinEnabled flag that LoginActivity checks. A mismatch
 * resets to the first entry and shows an error.
 */
package com.selvefen.lottery.glolottery.Login.SetPin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResponseStatus
import app.api.model.SetPinResultModel
import app.dialog.OneButtonDialog
import app.pin2.PinAdapter
import app.security.SecureStorage
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity
import pinservice.BindCardView
import pinservice.PinServiceImpl

/**
 * Sets a new PIN after forgot PIN (extras cardNo, gloId, email; account/set/new/pin) or creates one
 * from the login screen (extra function createPIN with username, password and the verified cardNo;
 * account/pin/create). The PIN is typed twice on the keypad, the OTP screen confirms it and the card
 * is kept for PIN login.
 */
class SetPinActivity : AppCompatActivity(), BindCardView, PinAdapter.PinListener {

    private lateinit var service: PinServiceImpl
    private var pinInput: EditText? = null
    /**
     * Empty while the first entry is being typed, and holds that entry during confirmation.
     */
    private var firstPin = ""
    /**
     * Only createPIN selects create mode. ForgotPasswordActivity sends forgotPassword, which lands
     * in bind mode.
     */
    private val creating get() = intent.getStringExtra("function") == "createPIN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)
        service = PinServiceImpl(this, this)
        initView()
        onClickEvent()
    }

    override fun initView() {
        pinInput = findViewById(ViewIds.edtPin_SetPin)
        findViewById<TextView>(ViewIds.txvTitleActionBar_SetPin)?.setText(if (creating) R.string.create_pin else R.string.forgot_pin)
        findViewById<TextView>(ViewIds.txvLabelPin_SetPin)?.setText(R.string.input_new_pin)
        findViewById<RecyclerView>(ViewIds.recPin_SetPin)?.apply {
            layoutManager = GridLayoutManager(this@SetPinActivity, 3)
            adapter = PinAdapter(this@SetPinActivity, this@SetPinActivity)
        }
    }

    override fun onClickEvent() {
        findViewById<View>(ViewIds.imvBack_SetPin)?.setOnClickListener { onBackPressed() }
    }

    override fun onDigitSelected(digit: String) {
        // The digit is appended before any check. An empty digit adds nothing, and fewer than six
        // characters just waits. For example, "12345" plus "6" goes on.
        val pin = pinInput?.text.toString() + digit
        pinInput?.setText(pin)
        if (digit.isEmpty() || pin.length < 6) return
        // Cleared after six digits, so the confirm step and any retry start from an empty field.
        pinInput?.setText("")
        if (firstPin.isEmpty()) {
            firstPin = pin
            findViewById<TextView>(ViewIds.txvLabelPin_SetPin)?.setText(R.string.confirm_new_pin)
        } else if (pin == firstPin) {
            findViewById<View>(ViewIds.progressBar_SetPin)?.visibility = View.VISIBLE
            if (creating) service.setPin(pin, intent.getStringExtra("username"), intent.getStringExtra("password"))
            else service.bindCard(pin, intent.getStringExtra("cardNo"))
        } else {
            // A mismatch reuses onPinExpired to reset firstPin and the label and to show
            // pin_not_match.
            onPinExpired()
        }
    }

    override fun onBackRequested() {
        // dropLast on an empty string leaves it empty.
        pinInput?.setText(pinInput?.text.toString().dropLast(1))
    }

    override fun onSetPinSuccess(refCode: String, addressTo: String, message: String) {
        findViewById<View>(ViewIds.progressBar_SetPin)?.visibility = View.GONE
        // Copies every extra of this screen, including username, password and cardNo, into the OTP
        // intent. The function value is replaced afterwards.
        val intent = Intent(this, OTPActivity::class.java).putExtras(intent)
            .putExtra("refCode", refCode).putExtra("address_to", addressTo)
            .putExtra("function", if (creating) "createPIN" else "forgotPIN")
        startActivityForResult(intent, 507)
    }

    override fun onBindSuccess(s: SetPinResultModel.Result, responseStatus: ResponseStatus) {
        // Writes gloId and email into this activity's intent, so onSetPinSuccess copies them into
        // the OTP extras.
        intent.putExtra("gloId", s.gloId).putExtra("email", s.email)
        onSetPinSuccess(s.refCode, s.addressTo, responseStatus.message ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 507 && resultCode == RESULT_OK) {
            // Stores the cardNo extra that came with this screen. In create mode that is the value
            // LoginActivity read from storage.
            SecureStorage.companion.putString(this, "cardNo", intent.getStringExtra("cardNo"))
            // With this flag set, LoginActivity shows the keypad on its next start.
            SecureStorage.companion.putBoolean(this, "pinEnabled", true)
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Also used for a mismatched PIN: it hides the progress, restores the first-entry label and
     * reports code 30011.
     */
    override fun onPinExpired() {
        findViewById<View>(ViewIds.progressBar_SetPin)?.visibility = View.GONE
        firstPin = ""
        findViewById<TextView>(ViewIds.txvLabelPin_SetPin)?.setText(R.string.input_new_pin)
        onError(getString(R.string.pin_not_match), "30011")
    }

    override fun forceLogout(message: String) {
        // Handled like any error: the message is shown in the dialog.
        onError(message, "10011")
    }

    override fun onError(message: String, errorCode: String) {
        findViewById<View>(ViewIds.progressBar_SetPin)?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }
}
