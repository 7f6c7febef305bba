/*
 * Lets the user enter and confirm a new password and hands both to a PinPresenter, which answers
 * through the PinSetView callbacks. A progress bar is shown on submit and hidden in each callback.
 * A successful result shows a dialog whose OK button opens the OTP screen with request code 502.
 * An error shows a plain dialog, and a forced logout sends the user to login with code 605. When
 * the OTP screen returns RESULT_OK for 502, this activity passes RESULT_OK back to its caller and
 * finishes.
 */
package com.selvefen.lottery.glolottery.Login.ChangePassword

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.password.PasswordChanger
import app.security.AuthNavigator
import app.security.SecureStorage
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity
import pinservice.PinPresenter
import pinservice.PinSetView

class ChangePasswordActivity : AppCompatActivity(), PinSetView {

    var progressBar: View? = null
    var nextButton: View? = null
    private var passwordInput: EditText? = null
    private var confirmPasswordInput: EditText? = null
    private var passwordToggleText: TextView? = null
    private var confirmPasswordToggleText: TextView? = null
    private var conditionLeast8Text: TextView? = null
    private var conditionLowerText: TextView? = null
    private var conditionUpperText: TextView? = null
    private var conditionNumberText: TextView? = null
    /**
     * Assigned in onCreate; lateinit means any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: PinPresenter

    /**
     * Read from the launching intent and only forwarded to the OTP screen; null if the extra is
     * absent.
     */
    private var email: String? = null

    /**
     * Card number and gloId come from SecureStorage, not from this screen. The "function" extra
     * tells the OTP screen which flow it is confirming.
     */
    private fun openOtpScreen(refCode: String, addressTo: String, view: View) {
        val intent = Intent(this, OTPActivity::class.java)
        intent.putExtra("cardNo", SecureStorage.companion.getString(this, "cardNo"))
        intent.putExtra("gloId", SecureStorage.companion.getString(this, "gloId"))
        intent.putExtra("email", email)
        intent.putExtra("refCode", refCode)
        intent.putExtra("address_to", addressTo)
        intent.putExtra("function", "changePassword")
        // 502 must match the requestCode checked in onActivityResult, or the success result would
        // not close this screen.
        startActivityForResult(intent, 502)

    }

    private fun togglePasswordVisibility(view: View) {
        // The label text is the only visibility state. A label reading hide means the password is
        // shown, so it gets masked and the label becomes show. Any other text, including the
        // initial label, reveals it. Example: the label shows "Show", a tap reveals the text and
        // the label becomes "Hide".
        if (passwordToggleText?.text.toString() == getString(R.string.hide)) {
            passwordToggleText?.text = getString(R.string.show)
            passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            passwordToggleText?.text = getString(R.string.hide)
            passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    /**
     * Same label-driven toggle as above, kept separately for the confirmation field.
     */
    private fun toggleConfirmPasswordVisibility(view: View) {
        if (confirmPasswordToggleText?.text.toString() == getString(R.string.hide)) {
            confirmPasswordToggleText?.text = getString(R.string.show)
            confirmPasswordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            confirmPasswordToggleText?.text = getString(R.string.hide)
            confirmPasswordInput?.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
    }

    /**
     * Nothing is checked here: both raw texts go to the presenter. The progress bar stays visible
     * until one of the callbacks hides it.
     */
    private fun submitPasswordChange(view: View) {
        progressBar?.visibility = View.VISIBLE

        mPresenter.changePassword(passwordInput?.text.toString(), confirmPasswordInput?.text.toString())
    }

    /**
     * refCode and addressTo from the presenter are captured by the button listener, so the OTP
     * screen opens only when the user taps OK.
     */
    override fun showPinResult(refCode: String, addressTo: String, message: String) {
        progressBar?.visibility = View.GONE
        val dialog = OneButtonDialog(this).apply {
            setPrimaryButtonText(R.string.ok)
            setMessageText(message)
            setPrimaryClickListener {
                openOtpScreen(refCode, addressTo, it)
            }
        }
        dialog.show()
    }

    override fun forceLogout(message: String) {
        progressBar?.visibility = View.GONE
        // 605 and the message are handed to AuthNavigator to return the user to login.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * Each cast fails with an exception if the layout lacks the id or the view has a different
     * type. This must run after setContentView.
     */
    override fun initView() {
        passwordToggleText = findViewById<View>(R.id.txvHide_ChangePassword) as TextView
        confirmPasswordToggleText = findViewById<View>(R.id.txvHideConfirm_ChangePassword) as TextView
        passwordInput = findViewById<View>(R.id.edtPass_ChangePassword) as EditText
        confirmPasswordInput = findViewById<View>(R.id.edtConfirmPass_ChangePassword) as EditText
        nextButton = findViewById(R.id.btnNext_ChangePassword)
        progressBar = findViewById(R.id.progressBar_ChangePassword)
        conditionLeast8Text = findViewById<View>(R.id.txvConditionLeast8_ChangePassword) as TextView
        conditionLowerText = findViewById<View>(R.id.txvConditionLower_ChangePassword) as TextView
        conditionUpperText = findViewById<View>(R.id.txvConditionUpper_ChangePassword) as TextView
        conditionNumberText = findViewById<View>(R.id.txvConditionNumber_ChangePassword) as TextView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close this screen once the OTP step has confirmed the password change
        if (resultCode == RESULT_OK && requestCode == 502) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClickEvent() {
        passwordToggleText?.setOnClickListener { view -> togglePasswordVisibility(view) }
        confirmPasswordToggleText?.setOnClickListener { view ->
            toggleConfirmPasswordVisibility(view)
        }
        nextButton?.setOnClickListener { view -> submitPasswordChange(view) }
    }


    /**
     * The order matters: the layout must be set before initView looks up views, and initView must
     * run before onClickEvent. Otherwise the safe calls on null fields would silently attach no
     * listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initView()
        onClickEvent()
        mPresenter = PasswordChanger(this, this)
        email = intent.getStringExtra("email")
    }

    /**
     * The dialog gets no click listener, so the user stays on this screen and can submit again.
     */
    override fun onError(message: String, errorCode: String) {
        progressBar?.visibility = View.GONE
        val dialog = OneButtonDialog(this).apply {
            setPrimaryButtonText(R.string.ok)
            setMessageText(message)
        }
        dialog.show()
    }
}
