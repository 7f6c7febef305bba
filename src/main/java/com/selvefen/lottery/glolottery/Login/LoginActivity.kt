/*
 * Drives LoginPresenter through two input modes and acts on its LoginView callbacks. onCreate
 * wires the views. When the stored pinEnabled flag is set, onCreate also calls requestPinSetup,
 * and setPinEnabled switches between the username form and the keypad. Keypad digits build up in
 * pin. At six digits loginWithPin is sent and the buffer is emptied, while the username button
 * sends login. onLoginSuccess writes the session values to SecureStorage before it finishes.
 * Errors hide the loader, clear the PIN field and show a dialog.
 */
package com.selvefen.lottery.glolottery.Login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog
import app.login.LoginPresenter
import app.login.LoginPresenterImpl
import app.login.LoginView
import app.pin2.PinAdapter
import app.security.SecureStorage
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.ForgotPassword.ForgotPasswordActivity
import com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity
import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentSelectTypeActivity

/**
 * Log in with username and password. On success the session is stored and the screen returns
 * RESULT_OK with the extras the caller sent along (MainActivity's deep links read them back).
 * Once a PIN is set on this device, the PIN keypad logs in instead, with the card number stored by
 * agent verification. With username and password typed, "create PIN" sets that PIN.
 */
class LoginActivity : AppCompatActivity(), LoginView {

    /**
     * Created in onCreate before initView, so the keypad and button listeners always find it set.
     */
    lateinit var mPresenter: LoginPresenter
    private var usernameInput: EditText? = null
    private var passwordInput: EditText? = null
    private var loadingView: View? = null
    private var pinInput: EditText? = null
    /**
     * Holds the typed digits; pinInput only shows a copy of it.
     */
    private val pin = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mPresenter = LoginPresenterImpl(this, this)
        initView()
        onClickEvent()
        if (SecureStorage.companion.getBoolean(this, "pinEnabled")) mPresenter.requestPinSetup()
    }

    override fun initView() {
        usernameInput = findViewById(ViewIds.edtUsername)
        passwordInput = findViewById(ViewIds.edtPassword)
        loadingView = findViewById(ViewIds.loading_login)
        pinInput = findViewById(ViewIds.edtPin)
        findViewById<RecyclerView>(ViewIds.recPin_LoginWithPin)?.apply {
            // The keypad is three columns wide.
            layoutManager = GridLayoutManager(this@LoginActivity, 3)
            adapter = PinAdapter(this@LoginActivity, object : PinAdapter.PinListener {
                override fun onDigitSelected(digit: String) {
                    // Empty digits are ignored, and no digit is taken once six are held.
                    if (digit.isEmpty() || pin.length == 6) return
                    pin.append(digit)
                    pinInput?.setText(pin)
                    // At six digits the login is sent and the buffer is emptied at once. The field
                    // keeps showing the six digits until onError clears it.
                    if (pin.length == 6) {
                        loadingView?.visibility = View.VISIBLE
                        mPresenter.loginWithPin(pin.toString())
                        pin.setLength(0)
                    }
                }

                override fun onBackRequested() {
                    // Back on an empty buffer changes nothing, but the field is still refreshed.
                    if (pin.isNotEmpty()) pin.setLength(pin.length - 1)
                    pinInput?.setText(pin)
                }
            })
        }
    }

    override fun onClickEvent() {
        findViewById<View>(ViewIds.txvLogin_Login)?.setOnClickListener {
            loadingView?.visibility = View.VISIBLE
            // The username is trimmed but the password is not, so spaces in a password are kept.
            mPresenter.login(usernameInput?.text.toString().trim(), passwordInput?.text.toString())
        }
        findViewById<View>(ViewIds.txvForgotPassword_Login)?.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        findViewById<View>(R.id.txvCreatePin_Login)?.setOnClickListener {
            // Passes the typed credentials and the cardNo that VerifyAgentActivity stored.
            // SetPinActivity sends these on with setPin.
            startActivity(Intent(this, SetPinActivity::class.java).putExtra("function", "createPIN")
                .putExtra("username", usernameInput?.text.toString().trim()).putExtra("password", passwordInput?.text.toString())
                .putExtra("cardNo", SecureStorage.companion.getString(this, "cardNo")))
        }
        findViewById<View>(ViewIds.txvForgotPin_Login)?.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java).putExtra("function", "forgotPIN"))
        }
    }

    override fun onLoginSuccess(authToken: String, gloId: String, storeMissing: Boolean, associated: Boolean) {
        loadingView?.visibility = View.GONE
        SecureStorage.companion.putString(this, "authToken", authToken)
        SecureStorage.companion.putString(this, "gloId", gloId)
        // storeMissing is stored under the key storeExisting, so readers of that key get the
        // storeMissing value.
        SecureStorage.companion.putBoolean(this, "storeExisting", storeMissing)
        SecureStorage.companion.putBoolean(this, "isAsso", associated)
        // Echoes the caller's extras back. With no extras an empty Bundle is sent.
        setResult(Activity.RESULT_OK, Intent().putExtras(intent.extras ?: Bundle()))
        finish()
    }

    override fun setPinEnabled(isPinEnabled: Boolean) {
        // Exactly one of the two login forms is visible at a time.
        findViewById<View>(ViewIds.conLoginWithPin)?.visibility = if (isPinEnabled) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.conLoginWithUsername)?.visibility = if (isPinEnabled) View.GONE else View.VISIBLE
    }

    override fun showRegisterPrompt() {
        loadingView?.visibility = View.GONE
        val dialog = TwoButtonDialog(this)
        dialog.setMessageRes(R.string.register_prompt)
        dialog.setOkText(R.string.register)
        dialog.setCancelText(R.string.cancel)
        dialog.setOkListener {
            dialog.dismiss()
            // The dialog is dismissed before agent verification starts.
            startActivity(Intent(this, VerifyAgentSelectTypeActivity::class.java))
        }
        dialog.show()
    }

    override fun showMessage(message: String) {
        // Plain messages share the error dialog and pass an empty code.
        onError(message, "")
    }

    override fun forceLogout(message: String) {
        onError(message, "10011")
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        // Clears the shown PIN after a failed attempt. The buffer was already emptied when the
        // sixth digit was sent.
        pinInput?.setText("")
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.ok)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }
}
