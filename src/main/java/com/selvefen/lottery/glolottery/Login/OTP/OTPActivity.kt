/*
 * Collects a one-time code typed into a PinView and hands it to OtpPresenter, which answers
 * through the PinChangeView callbacks below. onCreate reads the reference code, target address and
 * ids from the launching intent, builds the presenter, then binds views and click listeners.
 * Resend sends gloId, email and function, while confirm sends the typed pin, cardNo and refCode. A
 * resend result replaces refCode, so later confirms carry the newest reference. showCardNo stores
 * a flag in SecureStorage and, once its dialog is acknowledged, finishes with RESULT_OK.
 */
package com.selvefen.lottery.glolottery.Login.OTP

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.security.SecureStorage
import com.chaos.view.PinView
import com.selvefen.lottery.agent.R
import pinservice.PinChangeView
import otpservice.OtpPresenter

class OTPActivity : AppCompatActivity(),PinChangeView {
    var addressTo: String?=""
    private var presenter: OtpPresenter? = null
    private var refCode: String?=null
    private var function:String?=null
    private var email:String?=null
    private var cardNo:String?=null
    private var gloId:String?=null

    private var backButton: View? = null
    private var refCodeText: TextView? = null
    private var emailText: TextView? = null
    private var confirmButton: View? = null
    private var resendText: TextView? = null
    private var pinView: PinView? = null
    private var loadingView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        // getStringExtra returns null for any key the caller left out, so each of these fields may
        // stay null.
        refCode = intent.getStringExtra("refCode")
        function = intent.getStringExtra("function")
        addressTo = intent.getStringExtra("address_to")
        email = intent.getStringExtra("email")
        cardNo = intent.getStringExtra("cardNo")
        gloId = intent.getStringExtra("gloId")

        presenter = OtpPresenter(this, this)
        initView()
        onClickEvent()
    }

    override fun initView() {
        loadingView = findViewById(R.id.loading_OTP)
        backButton = findViewById(R.id.imvBack_OTP)
        refCodeText = findViewById<View>(R.id.txvRefCode_OTP) as TextView
        emailText = findViewById<View>(R.id.txvEmail_OTP) as TextView
        resendText = findViewById<View>(R.id.txvSendOTPAgain_OTP) as TextView
        confirmButton = findViewById(R.id.btnConfirmOTP_OTP)
        pinView = findViewById<View>(R.id.edtPin_OTP) as PinView

        // If the refCode extra was absent, the string template prints the label as "Ref : null".
        refCodeText?.text = "Ref : $refCode"
        emailText?.text = addressTo
    }

    override fun onClickEvent() {
        resendText?.setOnClickListener {
            loadingView?.visibility = View.VISIBLE
            hideKeyboard()
            if (presenter==null)
                presenter=  OtpPresenter(this,this)
            // The !! operators throw NullPointerException if the launching intent lacked gloId,
            // email or function.
            presenter?.resendOtp(gloId!!,email!!,function!!)
        }

        confirmButton?.setOnClickListener {
            hideKeyboard()
            // Only an empty pin is rejected here, so a partly filled code still goes to the
            // presenter.
            if (pinView?.text==null || pinView?.text?.length==0) {
                val dialog = OneButtonDialog(this).apply {
                    // The resource string is used as a format pattern, with " OTP" filling its
                    // placeholder.
                    setMessageText(String.format(getString(R.string.error_label_validate)," OTP"))
                    setPrimaryButtonText(R.string.close)
                    setPrimaryClickListener {
                        dismiss()
                    }
                }
                dialog.show()
                return@setOnClickListener
            }
            loadingView?.visibility = View.VISIBLE
            if (presenter==null)
                presenter=  OtpPresenter(this,this)
            // refCode is the value from the intent until a resend replaces it in showChangeResult,
            // and cardNo must be non-null or !! throws.
            presenter?.verifyOtp(pinView?.text.toString(),cardNo!!,refCode!!)
        }

        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Called with a new reference after a resend: the stored refCode and both labels are updated
     * so the next confirm pairs the pin with this reference, and the old pin is cleared.
     */
    override fun showChangeResult(refCode: String, addressTo: String, message: String) {
        loadingView?.visibility = View.GONE
        this.refCode=refCode
        emailText?.text=addressTo
        refCodeText?.text = "Ref : $refCode"
        pinView?.setText("")
        val dialog = OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.ok)
            setPrimaryClickListener {
                pinView?.setText("")
                dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The loading overlay is hidden before the dialog appears, and the pin is cleared again when
     * the user closes it.
     */
    override fun showMessage(message: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener {
                pinView?.setText("")
                dismiss()
            }
        }
        dialog.show()
    }

    override fun forceLogout(message: String) {

    }

    /**
     * Unlike the other callbacks, this leaves the loading overlay visible until the user closes
     * the error dialog.
     */
    override fun onError(message: String,errorCode: String) {
        val dialog = OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener {
                loadingView?.visibility = View.GONE
                dismiss()
            }
        }
        dialog.show()

    }

    /**
     * The flag is written as soon as this callback runs, but RESULT_OK is set and the activity
     * finished only from the dialog's button.
     */
    override fun showCardNo(message: String) {
        SecureStorage.companion.putBoolean(this,"isClickedVerify",true)
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.ok)
            setPrimaryClickListener {
                setResult(RESULT_OK)
                finish()
            }
        }
        dialog.show()
    }

    /**
     * Uses the focused view's window token; with no focus the token is null, and any
     * NullPointerException from the call is swallowed.
     */
    fun hideKeyboard() {
        try {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            if (inputMethodManager != null) {
                val view = currentFocus
                inputMethodManager.hideSoftInputFromWindow(
                    view?.windowToken,
                    0
                )
            }
        } catch (e: NullPointerException) {

        }
    }
    companion object {

    }
}
