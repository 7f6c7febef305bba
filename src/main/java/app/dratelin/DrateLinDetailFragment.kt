/*
 * Agent lookup form in a stepped flow. The user either scans a QR code or picks manual entry, and
 * either way the detail fields are then shown. Scanning uses request code 502: the base class's
 * permission check and callback start ScanQRCodeActivity, and onActivityResult passes the returned
 * "code" extra to AgentProfilePresenter. The presenter answers through the ProfileView callbacks
 * showProfile, onError and forceLogout. showProfile fills the fields and calls onStepChanged(2, 1)
 * on the host. The host then reads the outcome through isResultShown, validateInputs and
 * buildAgentBundle. The layout is inflated once and kept, so typed text and visibility states
 * survive view recreation.
 */
package app.dratelin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import app.dialog.OneButtonDialog
import kotlinx.android.synthetic.main.fragment_lottery_agent_detail.conScanLottery_AgentLotteyDetail
import kotlinx.android.synthetic.main.fragment_lottery_agent_detail.loading_agentDataForm
import app.api.model.AgentProfile
import app.profile.AgentProfilePresenter
import app.profile.ProfileView
import app.security.FormValidator

class DrateLinDetailFragment : BaseScanFragment(),
        ProfileView {
        /**
         * Kept through onDestroyView, so a later onCreateView returns the same layout with its
         * field contents.
         */
        private var rootView: View? = null
        private var scanButton: TextView? = null
        private var scanLayout: ConstraintLayout? = null
        private var agentCodeInput: EditText? = null
        private var agentNameInput: EditText? = null
        private var agentSurnameInput: EditText? = null
        private var agentCardNoInput: EditText? = null
        private var resultLayout: ConstraintLayout? = null
        private var rootLayout: ConstraintLayout? = null
        private var titleTextView: TextView? = null
        private var topDivider: View? = null
        private var hintTextView: TextView? = null
        private var bottomDivider: View? = null
        private var orTextView: TextView? = null
        private var scanAgainButton: TextView? = null
        private var noQrCodeButton: Button? = null
        private var agentNumberLabel: TextView? = null
        private var agentNameLabel: TextView? = null
        private var loadingView: LoadingViewSmall? = null
        /**
         * Last profile delivered by showProfile; null until a fetch succeeds.
         */
        private var profileData: AgentProfile? = null
        private var presenter: AgentProfilePresenter? = null

        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
                // Inflates only on the first call; later calls return the existing view.
                if (rootView == null) {
                        rootView = inflater.inflate(R.layout.fragment_lottery_agent_detail, container, false)
                }
                return rootView
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)
                // Only 502 is handled, the code used by both scan buttons and by the base class
                // after a camera grant. A null intent or a missing "code" extra, as when the
                // scanner returns no data, does nothing, and resultCode is not checked.
                if (requestCode == 502) {
                        if (null != data) {
                                val code: String? = data.getStringExtra("code")
                                if (code != null) {
                                        // This synthetic view has the same id as loadingView,
                                        // which showProfile, onError and forceLogout hide again.
                                        loading_agentDataForm.visibility = View.VISIBLE
                                        presenter?.fetchAgentProfile(code)
                                }
                        }
                }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                if (rootView != null) {
                        initView()
                        onClickEvent()
                        // The presenter is created after the views are bound and replaced on each
                        // view creation. Until then, presenter?.fetchAgentProfile does nothing.
                        context?.let { presenter = AgentProfilePresenter(it, this) }
                }
        }

        /**
         * Each lookup casts with plain as, so a missing id throws instead of leaving the field
         * null. It is called from onViewCreated on every view creation.
         */
        override fun initView() {
                titleTextView = rootView?.findViewById<TextView>(R.id.textView2) as TextView
                scanButton = rootView?.findViewById<TextView>(R.id.imvScan_AgentLottoryDetail) as TextView
                noQrCodeButton = rootView?.findViewById<Button>(R.id.btnInputNoQrCode_AgentLotteryDetail) as Button
                topDivider = rootView?.findViewById<View>(R.id.view5) as View
                hintTextView = rootView?.findViewById<TextView>(R.id.textView9) as TextView
                bottomDivider = rootView?.findViewById<View>(R.id.view4) as View
                orTextView = rootView?.findViewById<TextView>(R.id.txvOr) as TextView
                scanLayout = rootView?.findViewById<ConstraintLayout>(R.id.conScanLottery_AgentLotteyDetail) as ConstraintLayout
                agentCodeInput = rootView?.findViewById<EditText>(R.id.edtAgentNumber_AgentLotteryDetail) as EditText
                agentNumberLabel = rootView?.findViewById<TextView>(R.id.textView55) as TextView
                agentNameInput = rootView?.findViewById<EditText>(R.id.edtAgentName_AgentLotteryDetail) as EditText
                agentNameLabel = rootView?.findViewById<TextView>(R.id.textView94) as TextView
                agentSurnameInput = rootView?.findViewById<EditText>(R.id.edtAgentSurname_AgentLotteryDetail) as EditText
                agentCardNoInput = rootView?.findViewById<EditText>(R.id.edtAgentIDCard_AgentLotteryDetail) as EditText
                scanAgainButton = rootView?.findViewById<TextView>(R.id.imvScanAgain_AgentLotteryDetail) as TextView
                resultLayout = rootView?.findViewById<ConstraintLayout>(R.id.conShowLottery_AgentLotteryDetail) as ConstraintLayout
                loadingView = rootView?.findViewById<LoadingViewSmall>(R.id.loading_agentDataForm) as LoadingViewSmall
                rootLayout = rootView?.findViewById<ConstraintLayout>(R.id.frameLayout) as ConstraintLayout
        }

        override fun onClickEvent() {
                scanButton?.setOnClickListener { v: View? ->
                        if (checkCameraPermission(requireContext(), 502)) {
                                startActivityForResult(
                                        Intent(context, ScanQRCodeActivity::class.java),
                                        502
                                )
                        }
                }
                scanAgainButton?.setOnClickListener { v: View? ->
                        if (checkCameraPermission(requireContext(), 502)) {
                                startActivityForResult(
                                        Intent(context, ScanQRCodeActivity::class.java),
                                        502
                                )
                        }
                }
                // Manual entry makes the same step change and layout switch as showProfile, but it
                // leaves the fields empty or as typed, with no lookup.
                noQrCodeButton?.setOnClickListener { v: View? ->
                        if (stepListener != null) {
                                stepListener!!.onStepChanged(2, 1)
                        }
                        resultLayout?.visibility = View.VISIBLE
                        // This synthetic accessor refers to the same view as scanLayout.
                        conScanLottery_AgentLotteyDetail.visibility = View.GONE
                }
        }

        /**
         * Success callback from the presenter: it hides loading, switches to the result layout,
         * then fills the fields.
         */
        override fun showProfile(profileData: AgentProfile) {
                loadingView?.visibility = View.GONE
                this.profileData = profileData
                resultLayout?.visibility = View.VISIBLE
                scanLayout?.visibility = View.GONE
                if (stepListener != null) {
                        stepListener!!.onStepChanged(2, 1)
                }
                // this.profileData was just set from the non-null parameter, so this branch always
                // runs.
                if (this.profileData != null) {
                        agentCardNoInput?.setText(profileData.cardNo)
                        agentNameInput?.setText(profileData.name)
                        agentSurnameInput?.setText(profileData.surname)
                        // group 1 shows the quota number, groups 2 and 3 the agent number
                        when (profileData.typeGroup) {
                                1 -> {
                                        agentCodeInput?.setText(profileData.quotaNo)
                                }
                                2, 3 -> {
                                        agentCodeInput?.setText(profileData.agentNo)
                                }
                                else -> {
                                        // Any other typeGroup, such as 0 or 4, clears the code
                                        // field.
                                        agentCodeInput?.setText("")
                                }
                        }
                }
        }

        /**
         * Only hides the loading indicator; message is not used.
         */
        override fun forceLogout(message: String) {
                loadingView?.visibility = View.GONE
        }

        /**
         * Builds values for the next step from whatever the fields hold, typed or filled by
         * showProfile, under the keys agentCode, agentCardNo and agentName.
         */
        fun buildAgentBundle(): Bundle {
                val bundle = Bundle()
                bundle.putString("agentCode", agentCodeInput?.text.toString())
                bundle.putString("agentCardNo", agentCardNoInput?.text.toString())
                val nameLength = agentNameInput?.text.toString().length
                val surnameLength = agentSurnameInput?.text.toString().length
                var agentName: String
                // Joins name and surname with one space when either is non-empty, so name "A" with
                // an empty surname gives "A " with a trailing space. When both are empty,
                // agentName is stored as "".
                if (nameLength > 0 || surnameLength > 0) {
                        agentName =
                                agentNameInput?.text.toString() + " " + agentSurnameInput?.text.toString()
                        bundle.putString("agentName", agentName)
                } else {
                        agentName = ""
                        bundle.putString("agentName", agentName)
                }
                return bundle
        }

        /**
         * True once showProfile or the no-QR button has shown the result layout.
         */
        val isResultShown: Boolean
                get() = resultLayout?.visibility == View.VISIBLE

        /**
         * Every failure shows the same not-found message; the message and errorCode arguments are
         * not used.
         */
        override fun onError(message: String, errorCode: String) {
                loadingView?.visibility = View.GONE
                val errorDialog = OneButtonDialog(activity!!)
                errorDialog.setMessageResId(R.string.agent_data_notfound)
                errorDialog.setPrimaryButtonText(R.string.close)
                errorDialog.setPrimaryClickListener { view: View? -> errorDialog.dismiss() }
                errorDialog.show()
        }

        /**
         * Checks the card number, then name, then surname, stopping at the first failure, which
         * shows the validator's text and returns false. Empty fields are skipped, so an all-empty
         * form returns true. A null result from FormValidator means the value passed.
         */
        fun validateInputs(): Boolean {
                if (!agentCardNoInput?.text.isNullOrEmpty()) {
                        val error =
                                FormValidator.instance.validateIdCard(
                                        activity!!,
                                        agentCardNoInput?.text.toString()
                                )
                        if (error != null) {
                                val errorDialog = OneButtonDialog(activity!!)
                                errorDialog.setMessageText(error)
                                errorDialog.setPrimaryButtonText(R.string.close)
                                // Closing the dialog moves focus to the rejected field and puts
                                // the cursor after its last character.
                                errorDialog.setPrimaryClickListener { view: View? ->
                                        agentCardNoInput?.requestFocus()
                                        agentCardNoInput?.setSelection(
                                                agentCardNoInput?.text!!.length
                                        )
                                        errorDialog.dismiss()
                                }
                                errorDialog.show()
                                return false
                        }
                }
                // The name is checked as Thai text, with the name label passed in for the error
                // text.
                if (!agentNameInput?.text.isNullOrEmpty()) {
                        val error =
                                FormValidator.instance.validateThaiText(
                                        activity!!,
                                        agentNameInput?.text.toString(),
                                        getString(R.string.name)
                                )
                        if (error != null) {
                                val errorDialog = OneButtonDialog(activity!!)
                                errorDialog.setMessageText(error)
                                errorDialog.setPrimaryButtonText(R.string.close)
                                errorDialog.setPrimaryClickListener { view: View? ->
                                        agentNameInput?.requestFocus()
                                        agentNameInput?.setSelection(
                                                agentNameInput?.text!!.length
                                        )
                                        errorDialog.dismiss()
                                }
                                errorDialog.show()
                                return false
                        }
                }
                // The surname uses the same Thai-text rule, with the surname label.
                if (!agentSurnameInput?.text.isNullOrEmpty()) {
                        val error =
                                FormValidator.instance.validateThaiText(
                                        activity!!,
                                        agentSurnameInput?.text.toString(),
                                        getString(R.string.surname)
                                )
                        if (error != null) {
                                val errorDialog = OneButtonDialog(activity!!)
                                errorDialog.setMessageText(error)
                                errorDialog.setPrimaryButtonText(R.string.close)
                                errorDialog.setPrimaryClickListener { view: View? ->
                                        agentSurnameInput?.requestFocus()
                                        agentSurnameInput?.setSelection(
                                                agentSurnameInput?.text!!.length
                                        )
                                        errorDialog.dismiss()
                                }
                                errorDialog.show()
                                return false
                        }
                }
                return true
        }
}
