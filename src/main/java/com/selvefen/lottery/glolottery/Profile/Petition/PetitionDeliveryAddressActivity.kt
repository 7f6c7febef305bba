/*
 * Edits a delivery-address petition with three chained spinners. The list behind each spinner
 * keeps a placeholder at index 0. onCreate calls showToast with request type 004 and, when an id
 * extra is present, showErrorMessage with that id. It also asks ProvinceListPresenter for the
 * provinces. Choosing a province refills the district list, and choosing a district refills the
 * sub-district list. Names from a request being edited wait in the pending fields until their list
 * holds them. Save checks the fields, asks for confirmation and sends a params map through
 * showConfig. showLoading then finishes the screen.
 */
package com.selvefen.lottery.glolottery.Profile.Petition

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.response.GetInfoRequestData
import api.response.GetInfoResultModel
import app.agent.info.AgentInfoRepository
import app.agent.info.PetitionView
import app.api.model.District
import app.api.model.Province
import app.api.model.ProvinceView
import app.api.model.SubDistrict
import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog
import app.lottery.province.ProvinceListPresenter
import app.security.AuthNavigator
import app.security.DateUtils
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter

/**
 * The petition to change the delivery address (request type 004): shows the current delivery
 * address, takes the new one (house, street, province, district, sub-district, postcode) and sends
 * it, or updates the request given by the "id" extra.
 */
class PetitionDeliveryAddressActivity : AppCompatActivity(), PetitionView, ProvinceView {

    /**
     * Created after initView and onClickEvent, so the listeners must not use it before onCreate
     * ends.
     */
    private lateinit var petitionPresenter: AgentInfoRepository
    /**
     * Empty until setProvinceList adds the placeholder and the loaded provinces.
     * showPetitionDetail relies on this to know whether it can select now.
     */
    private val provinces = ArrayList<Province>()
    private val districts = ArrayList<District>()
    private val subDistricts = ArrayList<SubDistrict>()
    // Names of a request being edited, selected once their lists are loaded
    private var pendingProvince: String? = null
    private var pendingDistrict: String? = null
    private var pendingSubDistrict: String? = null

    /**
     * Each of these reads looks the view up again, and the !! throws if the layout lacks the id.
     */
    private val loading get() = findViewById<LoadingViewSmall>(R.id.loading_PetitionDeliveryAddress)!!
    private val addressEdit get() = findViewById<EditText>(R.id.edtAddress_PetitionDeliveryAddress)!!
    private val streetEdit get() = findViewById<EditText>(R.id.edtRoad_PetitionDeliveryAddress)!!
    private val postcodeEdit get() = findViewById<EditText>(R.id.edtPostcode_PetitionDeliveryAddress)!!
    private val provinceSpinner get() = findViewById<Spinner>(R.id.spnProvince_PetitionDeliveryAddress)!!
    private val districtSpinner get() = findViewById<Spinner>(R.id.spnDistrict_PetitionDeliveryAddress)!!
    private val subDistrictSpinner get() = findViewById<Spinner>(R.id.spnSubDistrict_PetitionDeliveryAddress)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_petition_delivery_address)
        initView()
        onClickEvent()
        // Stays visible until setProvinceList, showPetitionList or onError hides it.
        loading.visibility = View.VISIBLE
        petitionPresenter = AgentInfoRepository(this, this)
        petitionPresenter.showToast("004")
        // A null id is sent as "".
        if (intent.hasExtra("id")) petitionPresenter.showErrorMessage(intent.getStringExtra("id") ?: "")
        ProvinceListPresenter(this, this).fetchProvinces()
    }

    override fun initView() {
        // Each placeholder has an empty id at index 0, so position 0 means nothing chosen.
        // onSaveClicked rejects that position.
        districts.add(District("", getString(R.string.select_default)))
        subDistricts.add(SubDistrict("", getString(R.string.select_default)))
        districtSpinner.adapter = DistrictSpinnerAdapter(this, districts)
        subDistrictSpinner.adapter = SubDistrictSpinnerAdapter(this, subDistricts)
    }

    override fun onClickEvent() {
        findViewById<View>(R.id.imvMenu_PetitionDeliveryAddress)!!.setOnClickListener { onBackPressed() }
        provinceSpinner.onItemSelectedListener = selected { position ->
            districts.subList(1, districts.size).clear()
            districts.addAll(provinces[position].districts?.toList().orEmpty())
            districtSpinner.adapter = DistrictSpinnerAdapter(this, districts)
            // Selects the district of an edited request once its province's list is present, then
            // clears pendingDistrict so later picks are the user's own.
            select(districtSpinner, districts.map { it.districtsName }, pendingDistrict) { pendingDistrict = null }
        }
        districtSpinner.onItemSelectedListener = selected { position ->
            subDistricts.subList(1, subDistricts.size).clear()
            // Same refill as for districts. The district placeholder has no sub-districts.
            subDistricts.addAll(districts[position].subDistricts?.toList().orEmpty())
            subDistrictSpinner.adapter = SubDistrictSpinnerAdapter(this, subDistricts)
            select(subDistrictSpinner, subDistricts.map { it.subDistrictsName }, pendingSubDistrict) { pendingSubDistrict = null }
        }
        subDistrictSpinner.onItemSelectedListener = selected { position ->
            if (position > 0) postcodeEdit.setText(subDistricts[position].postcode)
        }
        findViewById<View>(R.id.btnSave_PetitionDeliveryAddress)!!.setOnClickListener { onSaveClicked() }
    }

    /**
     * Adapts a position lambda to the spinner listener; losing the selection is ignored.
     */
    private fun selected(onSelected: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Selects by exact name match and calls done only on a hit. A null or unknown name leaves the
     * spinner and the pending field as they are. For example, "Y" in placeholder, X, Y selects
     * index 2.
     */
    private fun select(spinner: Spinner, names: List<String?>, name: String?, done: () -> Unit) {
        val index = names.indexOf(name)
        if (name != null && index >= 0) {
            spinner.setSelection(index)
            done()
        }
    }

    private fun onSaveClicked() {
        // The first failing check wins, in the order address, province, district, sub-district.
        // Street and postcode are not checked.
        val message = when {
            addressEdit.text.isNullOrEmpty() -> R.string.please_input_address
            provinceSpinner.selectedItemPosition <= 0 -> R.string.please_input_province
            districtSpinner.selectedItemPosition <= 0 -> R.string.please_input_district
            subDistrictSpinner.selectedItemPosition <= 0 -> R.string.please_input_sub_province
            else -> null
        }
        if (message != null) {
            OneButtonDialog(this).apply {
                setMessageResId(message)
                setPrimaryButtonText(R.string.close)
                setPrimaryClickListener { dismiss() }
            }.show()
            return
        }
        TwoButtonDialog(this).apply {
            setMessageRes(R.string.confirm_send_petition)
            setOkText(R.string.confirm)
            setCancelText(R.string.cancel)
            setOkListener {
                dismiss()
                // The indexes are read when OK is tapped. The checks above guarantee that each one
                // is past the placeholder.
                val params = hashMapOf<String, Any>(
                    "reqType" to "004",
                    "address" to addressEdit.text.toString(),
                    "street" to streetEdit.text.toString(),
                    "subdistrict" to subDistricts[subDistrictSpinner.selectedItemPosition].subDistrictsName,
                    "district" to districts[districtSpinner.selectedItemPosition].districtsName,
                    "province" to provinces[provinceSpinner.selectedItemPosition].provincesName,
                    "postcode" to postcodeEdit.text.toString()
                )
                loading.visibility = View.VISIBLE
                // The second argument is true when an existing request, given by the id extra, is
                // being updated.
                petitionPresenter.showConfig(params, intent.hasExtra("id"))
            }
        }.show()
    }

    override fun setProvinceList(provinceList: ArrayList<Province>) {
        loading.visibility = View.GONE
        provinces.clear()
        // The placeholder is re-added first, so the spinner positions match the list indexes.
        provinces.add(Province(null, "", getString(R.string.select_default)))
        provinces.addAll(provinceList)
        provinceSpinner.adapter = ProvinceSpinnerAdapter(this, provinces)
        // Applies a province from showPetitionDetail if that detail arrived before this list.
        select(provinceSpinner, provinces.map { it.provincesName }, pendingProvince) { pendingProvince = null }
    }

    override fun showPetitionList(result: GetInfoResultModel.Result) {
        loading.visibility = View.GONE
        // Joins the current delivery address, skipping null and empty parts.
        findViewById<TextView>(R.id.txvAddress_PetitionDeliveryAddress)!!.text = listOf(
            result.deliveryAddress, result.deliveryStreets, result.deliverySubdistrict,
            result.deliveryDistrict, result.deliveryProvince, result.deliveryPostcode
        ).filter { !it.isNullOrEmpty() }.joinToString(" ")
        // With no createdDate, the edited-time text is left as it was.
        result.createdDate?.let {
            findViewById<TextView>(R.id.txvEditedTime_PetitionDeliveryAddress)!!.text =
                getString(R.string.last_edit) + " " + DateUtils.instance.formatDateShort(it)
        }
    }

    override fun showPetitionDetail(result: GetInfoRequestData.Result?) {
        if (result == null) return
        result.address?.let { addressEdit.setText(it) }
        result.street?.let { streetEdit.setText(it) }
        result.postcode?.let { postcodeEdit.setText(it) }
        // Trimmed because select compares names exactly.
        pendingProvince = result.province?.trim()
        pendingDistrict = result.district?.trim()
        pendingSubDistrict = result.subdistrict?.trim()
        // If the provinces are already loaded, selects now; otherwise setProvinceList does it when
        // the list arrives.
        if (provinces.isNotEmpty()) select(provinceSpinner, provinces.map { it.provincesName }, pendingProvince) { pendingProvince = null }
    }

    override fun showLoading(loading: Boolean) {
        // Finishes with RESULT_OK whatever the flag's value.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError(message: String, errorCode: String) {
        loading.visibility = View.GONE
        OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener { dismiss() }
        }.show()
    }

    override fun forceLogout(message: String) {
        loading.visibility = View.GONE
        // 605 is the request code for the login screen opened here.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }
}
