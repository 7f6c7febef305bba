/*
 * Collects a new complaint's detail text, an optional contact phone and attached photos, validates
 * them, and submits them through ComplainSubmitter. onCreate reads the "type", "id" and "name"
 * extras: "id" becomes the body's typeId and "name" becomes the title. The activity is the
 * submitter's view. onSaveSuccess finishes with RESULT_OK, onSavedOffline finishes with result
 * code 1, and onError shows a dialog and stays. getPhotoList supplies the list that PhotoAdapter
 * shows and that is sent as image, and refreshPhotoList redraws it.
 */
package com.selvefen.lottery.glolottery.Complain.CreateComplain

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.complaint.ComplainSaveView
import app.complaint.ComplainSubmitter
import app.complain2.SaveComplainBody
import app.dialog.OneButtonDialog
import app.security.DateUtils
import base.BaseActivity
import com.selvefen.lottery.agent.R
import adapter.PhotoAdapter
import kotlinx.android.synthetic.main.activity_complain_form.*
import java.util.Calendar

class ComplainFormActivity : BaseActivity(), ComplainSaveView {

    private val adapterMode = 1
    private var photoRecycler: androidx.recyclerview.widget.RecyclerView? = null
    private var loadingView: View? = null
    private var titleView: TextView? = null
    private var nextButton: View? = null
    private var detailEdit: EditText? = null

    private var contactLayout: LinearLayout? = null
    /**
     * It is assigned in onCreate after the listeners are set, which works because it is read only
     * inside the click handler.
     */
    private lateinit var mPresenter: ComplainSubmitter
    private var allowContactGroup: RadioGroup? = null
    private var contactRadio: RadioButton? = null
    private var dontContactRadio: RadioButton? = null
    private var backButton: View? = null
    private var complainType: Int = 0
    /**
     * It must hold the "id" extra before submitting, because the body is built with complainId!!.
     */
    private var complainId: String? = null
    private var complainName: String? = null

    override fun initView() {
        photoRecycler = findViewById(R.id.recAttachPhoto_ComplainForm)
        titleView = findViewById(R.id.txvTitleActionBar_ComplainForm)
        nextButton = findViewById(R.id.btnNext_ComplainForm)
        loadingView = findViewById(R.id.loading_complainForm)
        detailEdit = findViewById(R.id.edtDetail_ComplainForm)
        allowContactGroup = findViewById(R.id.rdgAllowContact_ComplainForm)
        contactLayout = findViewById(R.id.llyContact_ComplainForm)
        contactRadio = findViewById(R.id.rdoContact_ComplainForm)
        dontContactRadio = findViewById(R.id.rdoDontContact_ComplainForm)
        backButton = findViewById(R.id.imvBack_ComplainForm)
        // The horizontal strip gets at most 5 photos, with adapterMode passed to PhotoAdapter as
        // it stands.
        photoRecycler?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )
        // Up to 5 attached photos
        photoRecycler?.adapter = PhotoAdapter(
            this,
            getPhotoList(),
            adapterMode,
            5,
            this
        )
    }

    override fun refreshPhotoList() {
        // The whole photo list is redrawn, since no changed position is known.
        photoRecycler?.adapter?.notifyDataSetChanged()
    }

    override fun onClickEvent() {
        nextButton?.setOnClickListener {
            // The body is built and the loading view shown only after every validation check
            // passes.
            if (validateInput()) {
                loadingView?.visibility = View.VISIBLE
                // The phone is sent only when contact is allowed.
                val phone = if (contactRadio?.isChecked == true) edtPhone_CompainForm.text.toString() else ""
                val detail = detailEdit?.text.toString()
                val photos = getPhotoList()
                // The body carries the current time formatted by DateUtils and null as its third
                // argument.
                val body = SaveComplainBody(
                    SaveComplainBody.ComplainData(
                        contactTel = phone,
                        detail = detail,
                        image =photos,
                        typeId = complainId!!
                    ), DateUtils.instance.formatDefaultDate(Calendar.getInstance().time), null
                )
                mPresenter.saveComplain(body)
            }
        }
        // The phone field is visible only while the "contact" radio is checked.
        allowContactGroup?.setOnCheckedChangeListener { _, checkedId ->
            contactLayout?.visibility =
                if (checkedId == contactRadio?.id) View.VISIBLE else View.GONE
        }

        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_form)
        initView()
        onClickEvent()
        // Extras are applied only when "id" is present. Otherwise complainType stays 0 and the
        // title is left unset.
        mPresenter = ComplainSubmitter(this, this)
        if (intent != null && intent.hasExtra("id")) {
            complainType = intent.getIntExtra("type", 0)
            complainId = intent.getStringExtra("id")
            complainName = intent.getStringExtra("name")
            titleView?.text = complainName
        }
    }

    /**
     * This only hides the loading view and does not navigate anywhere.
     */
    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The server message is ignored in favour of a fixed string. RESULT_OK is set and the screen
     * finishes only when the dialog's button is pressed.
     */
    override fun onSaveSuccess(message: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(getString(R.string.save_complain_success))
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            setResult(RESULT_OK)
            finish()
        }
        dialog.show()
    }

    override fun onSavedOffline(message: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            // Result code 1 is returned here instead of RESULT_OK, so callers can tell an offline
            // save from a confirmed one.
            setResult(1)
            finish()
        }
        dialog.show()
    }

    private fun validateInput(): Boolean {
        // The three checks are joined with && and short-circuit, so at most one error dialog
        // appears. The detail text is trimmed before checking, but the phone is not. Choosing
        // "don't contact" skips both phone checks.
        return when {
            detailEdit?.text.toString().trim().isEmpty() -> {
                val errorText = String.format(
                    getString(R.string.error_label_validate),
                    getString(R.string.detail)
                )
                showValidationError(
                    errorText,
                    edtDetail_ComplainForm
                )
                false
            }
            // Either radio choice passes this block. With neither chosen it fails, showing the
            // plain detail label.
            contactRadio!!.isChecked || dontContactRadio!!.isChecked -> true
            else -> {
                showValidationError(
                    getString(R.string.detail),
                    edtDetail_ComplainForm
                )
                false
            }
        } && (
            when {
                // An empty phone fails here before the format check. For example, "" is stopped
                // here, while "812345678" passes and is then rejected below.
                contactRadio!!.isChecked && edtPhone_CompainForm.text.toString()
                    .isEmpty() -> {
                    val errorText = String.format(
                        getString(R.string.error_label_validate),
                        getString(R.string.mobile_phone)
                    )
                    showValidationError(errorText, edtPhone_CompainForm)
                    false
                }
                else -> true
            }
        ) && (
            when {
                // Phone numbers must start with 0 and have at least 10 digits
                contactRadio!!.isChecked
                        && (!edtPhone_CompainForm.text.toString().startsWith(
                    "0"
                ) || edtPhone_CompainForm.text.toString().length < 10) -> {
                    val errorText = String.format(
                        getString(R.string.error_label_validate),
                        getString(R.string.mobile_phone)
                    )

                    showValidationError(errorText, edtPhone_CompainForm)
                    false
                }
                else -> true
            }
        )
    }

    /**
     * After the dialog closes, focus moves to the offending field and the soft keyboard is toggled
     * so the user can correct it.
     */
    private fun showValidationError(errorText: String, editText: EditText?) {
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(errorText)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            editText?.let {
                it.requestFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }
        dialog.show()
    }

    companion object

}
