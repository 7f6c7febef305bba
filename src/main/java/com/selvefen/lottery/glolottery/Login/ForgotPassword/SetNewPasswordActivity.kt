/*
 * Screen where the user types a new password twice, sees a live checklist of password rules, and
 * submits it through SetPasswordPresenter. onCreate finds the views, wires the listeners and reads
 * the intent extras. Each keystroke re-runs refreshPasswordConditions, and the Next button checks
 * the rules and the match before calling presenter.setNewPassword. The presenter answers through
 * onPasswordSet or onError. On success the stored extras go on to OTPActivity, and an OK result
 * from it is passed back to this screen's caller.
 */
package com.selvefen.lottery.glolottery.Login.ForgotPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.OneButtonDialog
import app.password2.SetPasswordPresenter
import app.password2.SetPasswordView
import app.security.FormValidator
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity

@Suppress("DEPRECATION")
class SetNewPasswordActivity : AppCompatActivity(), SetPasswordView {
    /**
     * Built while the activity is being constructed, before onCreate, with the activity passed in
     * twice; its results come back through the SetPasswordView overrides below.
     */
    private val presenter: SetPasswordPresenter = SetPasswordPresenter(this, this)
    private var titleView: TextView? = null
    private var hidePasswordToggle: TextView? = null
    private var hideConfirmToggle: TextView? = null
    private var password: EditText? = null
    private var confirmPassword: EditText? = null
    private var loadingView: View? = null
    private var nextButton: View? = null
    private var backButton: View? = null
    private var conditionLeast8View: TextView? = null
    private var conditionUpperView: TextView? = null
    private var conditionLowerView: TextView? = null
    private var conditionNumberView: TextView? = null
    private var gloId: String? = null
    /**
     * Picks the OTP request code (504 when equal to "forgotPassword", otherwise 506) and is
     * forwarded to OTPActivity unchanged.
     */
    private var function: String = "forgotPassword"
    /**
     * Sent to presenter.setNewPassword and forwarded to OTPActivity; stays empty when the intent
     * carries no "cardNo".
     */
    private var cardNo: String = ""
    private var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_new_password)
        // initView has to run before onClickEvent: the listeners are attached through safe calls,
        // so views still null at that point would silently get no listeners.
        initView()
        onClickEvent()
        val extraBundle = intent
        // Each missing extra falls back to an empty string rather than null.
        cardNo = extraBundle?.extras?.getString("cardNo") ?: ""
        gloId = extraBundle?.extras?.getString("gloId") ?: ""
        email = extraBundle?.extras?.getString("email") ?: ""
        // When the intent has no extras at all, this yields an empty string rather than
        // "forgotPassword", so the OTP launch would use request code 506.
        function = extraBundle.extras?.getString("function", "forgotPassword") ?: ""
        // The layout's own title is replaced only by a non-empty "title" extra.
        if (!extraBundle?.extras?.getString("title", "")
                .isNullOrEmpty()
        ) {
            titleView?.text = extraBundle?.extras?.getString("title") ?: ""
        }
    }

    override fun initView() {
        loadingView = findViewById(R.id.loading_SetNewPassword)
        // These casts are to non-null types, so the layout must contain every one of these IDs
        // with a matching view type, or initView throws.
        titleView = findViewById<View>(R.id.txvTitle_SetNewPassword) as TextView
        hidePasswordToggle = findViewById<View>(R.id.txvHide_SetNewPassword) as TextView
        hideConfirmToggle = findViewById<View>(R.id.txvHideConfirm_SetNewPassword) as TextView
        password = findViewById<View>(R.id.edtPass_SetNewPassword) as EditText
        confirmPassword = findViewById<View>(R.id.edtConfirmPass_SetNewPassword) as EditText
        nextButton = findViewById(R.id.btnNext_SetNewPassword)
        backButton = findViewById(R.id.imvBack_SetNewPassword)
        conditionLeast8View = findViewById<View>(R.id.txvConditionLeast8_SetNewPassword) as TextView
        conditionUpperView = findViewById<View>(R.id.txvConditionUpper_SetNewPassword) as TextView
        conditionLowerView = findViewById<View>(R.id.txvConditionLower_SetNewPassword) as TextView
        conditionNumberView = findViewById<View>(R.id.txvConditionNumber_SetNewPassword) as TextView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 504: OTP for forgot password, 506: OTP for any other function
        if (resultCode == RESULT_OK && (requestCode == 504 || requestCode == 506)) {
            // Closing with RESULT_OK lets the caller end the whole flow; any other result leaves
            // this screen open so the user can try again.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClickEvent() {
        hidePasswordToggle?.setOnClickListener { togglePasswordVisibility(it) }
        hideConfirmToggle?.setOnClickListener { toggleConfirmPasswordVisibility(it) }
        nextButton?.setOnClickListener { onNextClick(it) }
        // Only the first field is watched, so typing in the confirm field never updates the
        // checklist; the returned message is ignored here and only the icons change.
        password?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshPasswordConditions()
            }
        })
        backButton?.setOnClickListener { onBackClick(it) }
    }

    /**
     * Loading stays visible behind the dialog and is hidden only when OK is tapped, just before
     * OTPActivity starts with refCode and addressTo.
     */
    override fun onPasswordSet(refCode: String, addressTo: String, message: String) {
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.ok)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            loadingView?.visibility = View.GONE
            val intent = Intent(this, OTPActivity::class.java).apply {
                putExtra("cardNo", cardNo)
                putExtra("gloId", gloId)
                putExtra("email", email)
                putExtra("refCode", refCode)
                putExtra("address_to", addressTo)
                putExtra("function", function)
            }
            // The request code sent here is the one onActivityResult checks, so both places must
            // keep using the same pair of values.
            startActivityForResult(
                intent,
                if (function == "forgotPassword") {
                    504
                } else {
                    506
                }
            )
        }
        dialog.show()
    }

    /**
     * Hides the loading view shown by onNextClick and shows the presenter's message; errorCode is
     * not used.
     */
    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A forceLogout from the presenter has no effect on this screen.
     */
    override fun forceLogout(message: String) = Unit

    private fun togglePasswordVisibility(view: View) {
        // The label holds the current state: "hide" means the text is visible, so a tap masks it
        // and the label becomes "show". The first comparison depends on the label set in the
        // layout.
        if (hidePasswordToggle?.text.toString() == getString(R.string.hide)) {
            hidePasswordToggle?.text = getString(R.string.show)
            password?.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            hidePasswordToggle?.text = getString(R.string.hide)
            password?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    private fun toggleConfirmPasswordVisibility(view: View) {
        if (hideConfirmToggle?.text.toString() == getString(R.string.hide)) {
            hideConfirmToggle?.text = getString(R.string.show)
            confirmPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            hideConfirmToggle?.text = getString(R.string.hide)
            confirmPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    /**
     * Checks run in a fixed order: the rules first, then the match, and only then the network
     * call. Both failure dialogs clear both fields when closed, and clearing the first field fires
     * the watcher, which resets the checklist to its failed icons.
     */
    private fun onNextClick(view: View) {
        val conditionMessage = refreshPasswordConditions()
        if (conditionMessage.isEmpty()) {
            // Both sides go through toString, so an empty field and a null view both become
            // strings and are compared as text.
            if (confirmPassword?.text.toString() == password?.text.toString()) {
                hideKeyboard()
                loadingView?.visibility = View.VISIBLE
                // The loading view is shown before the request and is hidden again only by onError
                // or the success dialog.
                presenter.setNewPassword(cardNo, password?.text.toString())
            } else {
                val dialog = OneButtonDialog(this)
                dialog.setMessageResId(R.string.password_notmatch)
                dialog.setPrimaryButtonText(R.string.close)
                dialog.setPrimaryClickListener {
                    confirmPassword?.setText("")
                    password?.setText("")
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else {
            val dialog = OneButtonDialog(this)
            dialog.setTitle(R.string.password_condition)
            dialog.setMessageText(conditionMessage)
            dialog.setPrimaryButtonText(R.string.close)
            dialog.setPrimaryClickListener {
                confirmPassword?.setText("")
                password?.setText("")
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Returns one line per unmet rule, in the order length, lowercase, uppercase, digit, and an
     * empty string when every rule passes. For example "abc" passes only the lowercase rule and
     * returns three lines. Each rule's icon is updated as a side effect.
     */
    private fun refreshPasswordConditions(): String {
        val errorMessage = StringBuilder()
        val value = password?.text.toString()
        // Greater than 7 means at least 8 characters: "Abcdefg1" (8) passes, "Abcdef1" (7) fails.
        if (value.length > 7) {
            conditionLeast8View?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_enable),
                null,
                null,
                null
            )
        } else {
            conditionLeast8View?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_disable),
                null,
                null,
                null
            )
            // Each message ends with a newline, so a failing result is never empty even when only
            // one rule fails.
            errorMessage.append(getString(R.string.least8)).append('\n')
        }
        if (FormValidator.instance.hasLowercase(value)) {
            conditionLowerView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_enable),
                null,
                null,
                null
            )
        } else {
            conditionLowerView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_disable),
                null,
                null,
                null
            )
            errorMessage.append(getString(R.string.lower_least1)).append('\n')
        }
        if (FormValidator.instance.hasUppercase(value)) {
            conditionUpperView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_enable),
                null,
                null,
                null
            )
        } else {
            conditionUpperView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_disable),
                null,
                null,
                null
            )
            errorMessage.append(getString(R.string.upper_least1)).append('\n')
        }
        if (FormValidator.instance.hasDigit(value)) {
            conditionNumberView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_enable),
                null,
                null,
                null
            )
        } else {
            conditionNumberView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getDrawable(R.mipmap.icon_pass_disable),
                null,
                null,
                null
            )
            errorMessage.append(getString(R.string.number_least1)).append('\n')
        }
        return errorMessage.toString()
    }

    /**
     * currentFocus may be null when nothing has focus; a NullPointerException raised while hiding
     * is ignored, so submission goes on regardless.
     */
    fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                // Passing 0 as the flags value requests no special hide behaviour.
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        } catch (_: NullPointerException) {
        }
    }
}
