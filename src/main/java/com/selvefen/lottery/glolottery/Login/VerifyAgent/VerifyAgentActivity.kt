/*
 * Sends the four typed fields to VerifyAgentPresenter, with a flag for quota mode, and returns the
 * outcome to its caller. showResult stores the card number in SecureStorage, where LoginActivity
 * later reads it when creating a PIN. It then finishes with the gloId and email extras. Errors
 * hide the loader and show a dialog.
 */
package com.selvefen.lottery.glolottery.Login.VerifyAgent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.lanvivel.VerifyAgentPresenter
import app.lanvivel.VerifyAgentView
import app.security.SecureStorage
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import response.VerifyAgentResult

/**
 * Verifies an agent (extra "type" 2) or a quota holder ("type" 1) by card number, agent or quota
 * number, email and phone. A verified card number is kept for PIN login, and the result goes back
 * to VerifyAgentSelectTypeActivity.
 */
class VerifyAgentActivity : AppCompatActivity(), VerifyAgentView {

    /**
     * Created in onCreate before the confirm listener is set.
     */
    lateinit var mPresenter: VerifyAgentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_agent)
        mPresenter = VerifyAgentPresenter(this, this)
        initView()
        onClickEvent()
    }

    override fun initView() {}

    override fun onClickEvent() {
        findViewById<View>(ViewIds.btnConfirmWithData_VerifyAgent)?.setOnClickListener {
            findViewById<View>(ViewIds.loading_VerifyAgentType)?.visibility = View.VISIBLE
            mPresenter.verifyAgent(
                intent.getIntExtra("type", 2) == 1,
                text(ViewIds.edtIDCard_VerifyQoata), text(ViewIds.edtAgentNo_VerifyQoata),
                text(ViewIds.edtEmail_VerifyQoata), text(ViewIds.edtMobile_VerifyQoata)
            )
        }
        findViewById<View>(ViewIds.imvBack_VerifyAgentQoata)?.setOnClickListener { onBackPressed() }
    }

    /**
     * If the view is missing, the text is the string "null", because toString runs on a null
     * receiver.
     */
    private fun text(id: Int): String = findViewById<EditText>(id)?.text.toString().trim()

    override fun showResult(result: VerifyAgentResult.Result) {
        findViewById<View>(ViewIds.loading_VerifyAgentType)?.visibility = View.GONE
        // Overwrites any card number kept earlier, so PIN login uses the most recently verified
        // card.
        SecureStorage.companion.putString(this, "cardNo", result.cardNo)
        setResult(Activity.RESULT_OK, Intent().putExtra("gloId", result.gloId).putExtra("email", result.email))
        finish()
    }

    override fun showMessage(message: String) {
        onError(message, "")
    }

    override fun forceLogout(message: String) {
        // Handled like any error: the message is shown in the dialog.
        onError(message, "10011")
    }

    override fun onError(message: String, errorCode: String) {
        findViewById<View>(ViewIds.loading_VerifyAgentType)?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.ok)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }
}
