/*
 * Collects card number, email and phone, and passes them to ForgotPresenterImpl. The function
 * extra decides between the PIN request and the password request. The presenter answers through
 * ForgotView. onGloIdReceived opens the next screen with request code 503, and onError and
 * forceLogout show a dialog. A RESULT_OK from the next screen is passed up and closes this one, so
 * the whole chain unwinds back to the login screen.
 */
package com.selvefen.lottery.glolottery.Login.ForgotPassword

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.password2.ForgotPresenterImpl
import app.password2.ForgotView
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity

/**
 * Forgot password or, with extra "function" forgotPIN, forgot PIN, opened from the login screen:
 * the card number, email and phone identify the agent (account/agent/forgot, account/forgot/pin);
 * the gloId found leads to SetNewPasswordActivity or SetPinActivity and then the OTP.
 */
class ForgotPasswordActivity : AppCompatActivity(), ForgotView {

    private lateinit var mPresenter: ForgotPresenterImpl
    /**
     * Read from the intent on each use. Any value other than forgotPIN, including none, means
     * password mode.
     */
    private val forgotPin get() = intent.getStringExtra("function") == "forgotPIN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        mPresenter = ForgotPresenterImpl(this, this)
        initView()
        onClickEvent()
    }

    override fun initView() {
        // Only PIN mode changes the title; password mode keeps the layout's own title.
        if (forgotPin) findViewById<TextView>(ViewIds.txvTitle_ForgotPassword)?.setText(R.string.forgot_pin)
    }

    override fun onClickEvent() {
        findViewById<View>(ViewIds.btnNextStepProcess_ForgotPassword)?.setOnClickListener {
            // The loader stays visible until onGloIdReceived or onError hides it.
            findViewById<View>(ViewIds.loading_ForgotPassword)?.visibility = View.VISIBLE
            val cardNo = text(ViewIds.edtIDCard_ForgotPassword)
            val email = text(ViewIds.edtEmail_ForgotPassword)
            if (forgotPin) mPresenter.requestForgotPin(cardNo, email, text(ViewIds.edtPhone_ForgotPassword))
            else mPresenter.requestForgotPassword(cardNo, email, text(ViewIds.edtPhone_ForgotPassword))
        }
        findViewById<View>(ViewIds.imvBack_ForgotPassword)?.setOnClickListener { onBackPressed() }
    }

    /**
     * If the view is missing, the text is the string "null", because toString runs on a null
     * receiver.
     */
    private fun text(id: Int): String = findViewById<EditText>(id)?.text.toString().trim()

    override fun onGloIdReceived(gloId: String) {
        findViewById<View>(ViewIds.loading_ForgotPassword)?.visibility = View.GONE
        // The fields are read again here, so edits made while the request ran go into the extras.
        val intent = Intent(this, if (forgotPin) SetPinActivity::class.java else SetNewPasswordActivity::class.java)
            .putExtra("cardNo", text(ViewIds.edtIDCard_ForgotPassword))
            .putExtra("gloId", gloId)
            .putExtra("email", text(ViewIds.edtEmail_ForgotPassword))
            .putExtra("function", "forgotPassword")
        startActivityForResult(intent, 503)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves this screen open for another try.
        if (requestCode == 503 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun forceLogout(message: String) {
        // Handled like any error: the message is shown in the same dialog.
        onError(message, "10011")
    }

    override fun onError(message: String, errorCode: String) {
        findViewById<View>(ViewIds.loading_ForgotPassword)?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }
}
