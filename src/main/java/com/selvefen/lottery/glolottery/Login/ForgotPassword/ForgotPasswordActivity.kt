package com.selvefen.lottery.glolottery.Login.ForgotPassword

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.password2.ForgotPresenterImpl
import app.password2.ForgotView
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R

/**
 * Forgot password, opened from the login screen: the card number, email and phone identify the
 * agent (account/agent/forgot); the gloId found leads to SetNewPasswordActivity and its OTP.
 */
class ForgotPasswordActivity : AppCompatActivity(), ForgotView {

    private lateinit var mPresenter: ForgotPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        mPresenter = ForgotPresenterImpl(this, this)
        initView()
        onClickEvent()
    }

    override fun initView() {}

    override fun onClickEvent() {
        findViewById<View>(ViewIds.btnNextStepProcess_ForgotPassword)?.setOnClickListener {
            findViewById<View>(ViewIds.loading_ForgotPassword)?.visibility = View.VISIBLE
            mPresenter.requestForgotPassword(
                text(ViewIds.edtIDCard_ForgotPassword), text(ViewIds.edtEmail_ForgotPassword), text(ViewIds.edtPhone_ForgotPassword)
            )
        }
        findViewById<View>(ViewIds.imvBack_ForgotPassword)?.setOnClickListener { onBackPressed() }
    }

    private fun text(id: Int): String = findViewById<EditText>(id)?.text.toString().trim()

    override fun onGloIdReceived(gloId: String) {
        findViewById<View>(ViewIds.loading_ForgotPassword)?.visibility = View.GONE
        val intent = Intent(this, SetNewPasswordActivity::class.java)
            .putExtra("cardNo", text(ViewIds.edtIDCard_ForgotPassword))
            .putExtra("gloId", gloId)
            .putExtra("email", text(ViewIds.edtEmail_ForgotPassword))
            .putExtra("function", "forgotPassword")
        startActivityForResult(intent, 503)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 503 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun forceLogout(message: String) {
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
