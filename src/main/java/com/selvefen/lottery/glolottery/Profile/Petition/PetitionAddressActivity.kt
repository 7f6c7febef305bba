/*
 * Runs a screen for entering an address petition: two phone numbers, address and street, a
 * province, district and subdistrict chosen from chained spinners, and photos from the camera or
 * the gallery. With an "id" extra, onCreate passes the id to mPetitionPresenter.
 * showPetitionDetail then prefills the fields, stores the saved place names as pending selections
 * and fetches provinces. setProvinceList and the spinner listeners apply those selections one
 * level at a time. Photos come back through onActivityResult as Base64 JPEG strings in images.
 * Save validates the form and hands a request map to mPetitionPresenter.showConfig, and
 * showLoading closes the screen with RESULT_OK. Permission request codes 101/102 and activity
 * request codes 301/302 route each request to its callback.
 */
package com.selvefen.lottery.glolottery.Profile.Petition

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.agent.info.AgentInfoRepository
import app.agent.info.ConfigView
import app.agent.info.PetitionView

import app.api.model.District
import app.api.model.Province
import app.api.model.ProvinceView
import app.api.model.SubDistrict

import api.response.GetInfoRequestData
import api.response.GetInfoResultModel

import app.dialog.TwoButtonDialog
import app.dialog.OneButtonDialog
import app.dialog.PhotoOptionDialog

import app.image.ImageUtils
import app.lottery.province.ProvinceListPresenter
import app.security.AuthNavigator
import app.security.DateUtils
import app.security.FormValidator

import com.selvefen.lottery.agent.R

import kotlinx.android.synthetic.main.activity_petition_address.*

import adapter.PhotoAdapter

import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the view for both presenters, receiving petition data and province lists, and as the
 * photo list's listener for add and remove taps.
 */
class PetitionAddressActivity : AppCompatActivity(), PetitionView, ProvinceView,
    PhotoAdapter.PhotoAdapterListener{

    /**
     * Sends the petition and receives its callbacks. It is assigned in onCreate and must be set
     * before any save or callback uses it.
     */
    private lateinit var mPetitionPresenter: ConfigView
    /**
     * Loads the province list. Its result arrives in setProvinceList.
     */
    private lateinit var mAddressPresenter: ProvinceListPresenter
    /**
     * Photos as Base64 JPEG strings, in the order they were added. They come from onActivityResult
     * or from a loaded petition. submitPetition sends only the element at index 0.
     */
    private val images = ArrayList<String>()
    private var subDistrictPending = true
    private var postcodePending = true
    private var districtPending = true
    /**
     * The saved province name, trimmed, from showPetitionDetail. It waits here until the province
     * list arrives, and is cleared only once an item with exactly that name is selected.
     */
    private var pendingProvince: String? = null
    /**
     * Like pendingProvince, but it is applied by the province listener once that province's
     * districts are loaded.
     */
    private var pendingDistrict: String? = null
    /**
     * Like pendingProvince, but it is applied by the district listener once that district's
     * subdistricts are loaded.
     */
    private var pendingSubDistrict: String? = null
    /**
     * Backing list for the province spinner. Index 0 is always a "select" placeholder whose code
     * is empty, so validation rejects it.
     */
    private val provinces = ArrayList<Province>()
    /**
     * Backing list for the district spinner. It is rebuilt with its own placeholder at index 0
     * each time a province is selected.
     */
    private val districts = ArrayList<District>()
    /**
     * Backing list for the subdistrict spinner. It is rebuilt with a placeholder at index 0 each
     * time a district is selected.
     */
    private val subDistricts = ArrayList<SubDistrict>()
    private var photoUri: String = ""


    /**
     * The view and the click listeners are set up before either presenter exists. The loading
     * indicator stays visible until setProvinceList, onError or forceLogout hides it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_petition_address)
        initView()
        onClickEvent()
        loading_petitionAddress.visibility = View.VISIBLE
        mPetitionPresenter = AgentInfoRepository(this, this)
        // Passes "002", the same value submitPetition sends as reqType.
        mPetitionPresenter.showToast("002")
        mAddressPresenter = ProvinceListPresenter(this, this)
        // With an "id" extra, provinces are not fetched here. In this file the fetch then happens
        // only from showPetitionDetail, after the saved values are stored as pending.
        if (intent.hasExtra("id")){
            mPetitionPresenter.showErrorMessage(intent.getStringExtra("id") ?: "")
        }else
            mAddressPresenter.fetchProvinces()
    }

    /**
     * Shows the photos in a horizontal list. The adapter receives images, so each change to that
     * list is followed by a notifyDataSetChanged call.
     */
    override fun initView() {
        recImage_PetitionAddress.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recImage_PetitionAddress.adapter = PhotoAdapter(this, images, 0, 1, this)
    }

    /**
     * Ignores the loading flag. Each call reports RESULT_OK to the caller and closes the screen.
     */
    override fun showLoading(loading: Boolean) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Hides the loading indicator and shows the message in a dialog with one Close button.
     * onActivityResult and launchCamera also report caught exceptions through here.
     */
    override fun onError(message: String, errorCode: String) {
        loading_petitionAddress.visibility = View.GONE
        OneButtonDialog(this)
            .apply {
                setMessageText(message)
                setPrimaryButtonText(R.string.close)
                setPrimaryClickListener { dismiss() }
            }
            .show()
    }
    /**
     * Hides the loading indicator, then passes 605 and the message to AuthNavigator.
     */
    override fun forceLogout(message: String) {
        loading_petitionAddress.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * The tapped index is not used. A new photo is always appended to the end of images.
     */
    override fun onAddPhotoClicked(index: Int) {
        PhotoOptionDialog(this, object : PhotoOptionDialog.PhotoOptionListener {
            override fun onPhotoSelected() {
                // When the check returns false, a permission request was made instead. Code 101 in
                // onRequestPermissionsResult opens the picker once access is granted.
                if (checkImagePermission()) {
                    openGalleryPicker()
                }
            }
            // launchCamera runs its own permission checks, so this option is passed straight
            // through.
            override fun onCameraSelected() { launchCamera() }
        })
            .show()
    }

    /**
     * Removes the first string equal to photo, then redraws the whole list. Two identical photos
     * are removed one at a time.
     */
    override fun onPhotoRemoved(position: Int, photo: String) {
        images.remove(photo)
        recImage_PetitionAddress.adapter?.notifyDataSetChanged()
    }

    /**
     * Each branch of the when builds one dialog, and the single show() at the end displays
     * whichever was chosen. The checks run in this order: phone, address, province, district,
     * subdistrict, photos. Only the first problem found is reported.
     */
    private fun onSaveClicked(it: View) {
        // If a spinner has no item of the expected type, for example before any adapter is set,
        // the tap is ignored with no message.
        val province = spnProvince_petitionAddress.selectedItem as? Province ?: return
        val district = spnDistrict_petitionAddress.selectedItem as? District ?: return
        val subDistrict = spnSubDistrict_petitionAddress.selectedItem as? SubDistrict ?: return
        // A non-null result is the error text to show. Closing the dialog moves focus back to the
        // mobile number field.
        val error = FormValidator.instance.validatePhoneLong(this, edtTelMobile_petitionAddress.text.toString())
        when {
            error != null -> {
                OneButtonDialog(this)
                    .apply {
                        setMessageText(error)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                            edtTelMobile_petitionAddress.requestFocus()
                        }
                    }
            }
            edtAddress_PetitionAddressAct.text.isNullOrEmpty() -> {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_address)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                            edtAddress_PetitionAddressAct.requestFocus()
                        }
                    }
            }
            // The placeholder rows carry an empty code, so leaving any spinner on "select" is
            // caught by this test or one of the two that follow.
            province.provincesCode.isNullOrEmpty() -> {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_province)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                        }
                    }
            }
            district.districtsCode.isNullOrEmpty() -> {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_district)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                        }
                    }
            }
            subDistrict.subDistrictsCode.isNullOrEmpty() -> {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_sub_province)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                        }
                    }
            }
            // With at least one photo the user is asked to confirm, and only the OK button calls
            // submitPetition. This also guarantees images[0] exists there.
            images.isNotEmpty() -> {
                TwoButtonDialog(this)
                    .apply {
                        setMessageRes(R.string.confirm_send_petition)
                        setOkText(R.string.confirm)
                        setCancelText(R.string.cancel)
                        // Inside apply, this is the TwoButtonDialog itself. It is passed along so
                        // that submitPetition can dismiss it.
                        setOkListener { submitPetition(this, subDistrict, district, province, it) }
                    }
            }
            else -> {
                // Reached only when every field is valid but images is empty.
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_photo_home_doc)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener {
                            dismiss()
                        }
                    }
            }
        }.show()
    }

    /**
     * Builds the request from the current field values and the chosen spinner items. The second
     * argument to showConfig tells it whether the screen was opened with an "id" extra.
     */
    private fun submitPetition(
        dialog: TwoButtonDialog,
        subDistrict: SubDistrict,
        district: District,
        province: Province,
        it: View?
    ) {
        dialog.dismiss()
        val inputData = HashMap<String, Any>()
        inputData.apply {
            put("reqType","002")
            put("mobileNo", edtTelMobile_petitionAddress.text.toString())
            put("telNo", edtTelHomeEdit_petitionAddress.text.toString())
            put("address", edtAddress_PetitionAddressAct.text.toString())
            put("street", edtRoad_PetitionAddress.text.toString())
            // A null name leaves its key out of the map rather than sending null. Postcode and the
            // text fields are always sent, even when empty.
            subDistrict.subDistrictsName?.let { put("subdistrict", it) }
            district.districtsName?.let { put("district", it) }
            province.provincesName?.let { put("province", it) }
            put("postcode", edtPostcode_PetitionAddress.text.toString())
            // Only the first photo is sent, even when images holds several.
            put("images", images[0])
            // The name is built from the current local time to the second. For example, 5 March at
            // 14:07:09 gives 20240305_140709.jpg for that year.
            put("img_name", SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg")
        }
        loading_petitionAddress.visibility = View.VISIBLE
        // The loading indicator stays up until a presenter callback answers: showLoading, onError
        // or forceLogout.
        mPetitionPresenter.showConfig(inputData, intent.hasExtra("id"))
    }

    /**
     * If either check returns false, a permission request with code 102 has been made. On grant,
     * onRequestPermissionsResult calls this method again, which checks both permissions from the
     * start.
     */
    private fun launchCamera() {
        if (checkStoragePermission() && checkCameraPermission()) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws. createImageFile also sets photoUri, which the 301 result
                // reads back.
                val item = FileProvider.getUriForFile(
                    this,
                    "com.selvefen.lottery.agent.provider",
                    createImageFile()
                )
                // The camera writes the full-size image to this file. The result intent carries no
                // data, which is why onActivityResult uses photoUri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, item)
                startActivityForResult(intent, 301)
            } catch (ex: IOException) {
                ex.printStackTrace()
                onError(ex.localizedMessage ?: ex.toString(), "")
            }
        }
    }

    /**
     * The chosen image's URI comes back as the data of the 302 result.
     */
    fun openGalleryPicker() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(photoPickerIntent, 302)
    }

    /**
     * CAMERA and WRITE_EXTERNAL_STORAGE map to 102, the camera route; any other permission maps to
     * 101, the gallery route.
     */
    fun requestPermissionWithRationale(msg: String, context: Context, permission: String) {
        val code = if (permission == Manifest.permission.CAMERA || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) 102 else 101
        ActivityCompat.requestPermissions (context as Activity, arrayOf(permission), code)
    }

    /**
     * Only the first grant result is checked, because each request in this file asks for exactly
     * one permission. An empty result array means the user cancelled the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 101 is also used by requestPermissionWithRationale for the gallery read
            // permissions.
            101 -> { // Permission for Gallery
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker()
                }
            }
            102 -> { // Permission for Camera
                // Calls launchCamera again rather than opening the camera directly. Below API 30
                // this can trigger the second permission request.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Returns true only if CAMERA is already granted. Otherwise it starts a request with code 102
     * and returns false, and the result arrives asynchronously.
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                requestPermissionWithRationale("External storage", this, Manifest.permission.CAMERA)
            } else {
                // permission has not been granted yet. Request it directly.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 102)
            }
            return false
        }
        return true
    }

    /**
     * Below API 33 it returns false after starting a request for READ_EXTERNAL_STORAGE. From API
     * 33 it asks for READ_MEDIA_IMAGES if that is missing, and returns true either way.
     */
    fun checkImagePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the gallery is opened whether or not the permission is granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_MEDIA_IMAGES))
                {
                    requestPermissionWithRationale("Select Photo", this, Manifest.permission.READ_MEDIA_IMAGES)
                }else requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 101)
            }
        }else{
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    requestPermissionWithRationale("External storage", this, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    // permission has not been granted yet. Request it directly.
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
                }
                return false
            }
        }

        return true
    }

    /**
     * Below API 30 a missing WRITE_EXTERNAL_STORAGE permission is requested with code 102 and the
     * method returns false. launchCamera then waits for onRequestPermissionsResult.
     */
    private fun checkStoragePermission(): Boolean {
        // From API 30 no write permission is checked, so the camera path depends only on CAMERA.
        if (Build.VERSION.SDK_INT >= 30) { return true }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                requestPermissionWithRationale("External storage", this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                // permission has not been granted yet. Request it directly.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
            return false
        }
        return true
    }

    /**
     * Results other than RESULT_OK, such as the user backing out of the camera or the picker,
     * leave images unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            try {
                when (requestCode) {
                    301 -> {
                        val contentURI = Uri.parse(photoUri) ?: return
                        var thumbnail = MediaStore.Images.Media.getBitmap(contentResolver, contentURI)
                        val baos = ByteArrayOutputStream()
                        // JPEG quality drops as the bitmap grows
                        val sizeResult = 500000/thumbnail.byteCount.toDouble()
                        // Quality is 500000 × 1600 ÷ byteCount, capped at 100. Any bitmap under
                        // 8,000,000 bytes is kept at 100. A 4000×3000 ARGB_8888 bitmap has
                        // 48,000,000 bytes, giving 0.0104 × 1600 ≈ 16.7, which becomes quality 16.
                        if ((sizeResult * 100 * 16) > 100){
                            thumbnail = ImageUtils.INSTANCE.rotateBitmap(this, thumbnail, contentURI)!!
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        }else{
                            thumbnail = ImageUtils.INSTANCE.rotateBitmap(this, thumbnail, contentURI)!!
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, (sizeResult * 100 * 16).toInt(), baos)
                        }
                        // Base64.DEFAULT inserts line breaks into the encoded text. The string is
                        // stored exactly as encoded and sent unchanged by submitPetition.
                        val imgBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                        images.add(imgBase64)
                    }
                    302 -> {
                        // A null result intent throws here. The catch below turns that into an
                        // error dialog, and nothing is added.
                        val imageUri = intent!!.data ?: return
                        var thumbnail = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                        val baos = ByteArrayOutputStream()
                        // JPEG quality drops as the bitmap grows
                        val sizeResult = 500000/thumbnail.byteCount.toDouble()
                        // Uses the same quality formula as the camera branch, but with
                        // rotateBitmapFromUri applied to the picked image.
                        if ((sizeResult * 100 * 16) > 100)
                            ImageUtils.INSTANCE.rotateBitmapFromUri(this, thumbnail, imageUri)
                                .compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        else
                            ImageUtils.INSTANCE.rotateBitmapFromUri(this, thumbnail, imageUri)
                                .compress(Bitmap.CompressFormat.JPEG, (sizeResult * 100 * 16).toInt(), baos)
                        val imgBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                        images.add(imgBase64)
                    }
                    else -> return
                }
            }catch (e : Exception){
                // Any failure in decoding, rotating or compressing is shown to the user. The early
                // return skips the list refresh, because nothing was added.
                onError(e.localizedMessage ?: e.toString(), "")
                return
            }
            try {
                recImage_PetitionAddress.adapter?.notifyDataSetChanged()
            } catch (e: Exception) { }
        }
    }

    /**
     * Wires the back button and the Save button, then links the spinners in a chain. Choosing a
     * province fills the districts, choosing a district fills the subdistricts, and choosing a
     * subdistrict fills the postcode.
     */
    override fun onClickEvent() {
        imvMenu_petitionAddressAct.setOnClickListener {
            onBackPressed()
        }
        btnSave_petitionAddress.setOnClickListener {
            onSaveClicked(it)
        }
        spnProvince_petitionAddress.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // A province with a code replaces the district list with a placeholder plus that
            // province's districts. A placeholder province leaves only the placeholder district.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val province = spnProvince_petitionAddress.selectedItem as Province
                if (!province.provincesCode.isNullOrEmpty()) {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    // The !! assumes every province with a code has a districts list. A null list
                    // throws here.
                    districts.addAll(province.districts!!.toList())
                    spnDistrict_petitionAddress.adapter = DistrictSpinnerAdapter(this@PetitionAddressActivity, districts)
                    spnProvince_petitionAddress.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    districtPending = false
                    // Restores a saved district by exact, case-sensitive name. Calling
                    // setSelection fires the district listener, which carries the chain down to
                    // the subdistrict. If no name matches, pendingDistrict stays set.
                    pendingDistrict?.let { name ->
                        for (i in 0..districts.lastIndex) {
                            if (!districts[i].districtsName.equals(name, ignoreCase = false))
                                continue
                            spnDistrict_petitionAddress.setSelection(i)
                            pendingDistrict = null
                            break
                        }
                    }
                    return
                }else{
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    spnDistrict_petitionAddress.adapter = DistrictSpinnerAdapter(this@PetitionAddressActivity, districts)
                    return
                }
            }
        }

        spnDistrict_petitionAddress.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // The same pattern one level down: a district with a code loads its subdistricts and
            // resets the subdistrict spinner's list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val district = spnDistrict_petitionAddress.selectedItem as District
                if (!district.districtsCode.isNullOrEmpty()) {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistricts.addAll(district.subDistricts)
                    spnSubDistrict_petitionAddress.adapter = SubDistrictSpinnerAdapter(this@PetitionAddressActivity, subDistricts)
                    spnDistrict_petitionAddress.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    subDistrictPending = false
                    // Restores the saved subdistrict by exact name, as for districts. Selecting it
                    // fires the subdistrict listener, which writes the postcode.
                    pendingSubDistrict?.let { name ->
                        for (i in 0..subDistricts.lastIndex) {
                            if (!subDistricts[i].subDistrictsName.equals(name, ignoreCase = false))
                                continue
                            spnSubDistrict_petitionAddress.setSelection(i)
                            pendingSubDistrict = null
                            break
                        }
                    }
                    return
                }else{
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    spnSubDistrict_petitionAddress.adapter = SubDistrictSpinnerAdapter(this@PetitionAddressActivity, subDistricts)
                    return
                }
            }
        }

        spnSubDistrict_petitionAddress.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Choosing the placeholder does nothing, so the postcode field keeps its last value.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val subDistrict = spnSubDistrict_petitionAddress.selectedItem as SubDistrict
                if (!subDistrict.subDistrictsCode.isNullOrEmpty()) {
                    postcodePending = false
                    // A real subdistrict always overwrites the postcode field, including a
                    // postcode that showPetitionDetail loaded earlier.
                    edtPostcode_PetitionAddress.setText(subDistrict.postcode)
                    spnSubDistrict_petitionAddress.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    return
                }
            }
        }
    }

    /**
     * Builds a one-line display address, with each non-empty part followed by a space. Province
     * and postcode come last.
     */
    override fun showPetitionList(result: GetInfoResultModel.Result) {
        var address = StringBuilder()
        if (!result.address.isNullOrEmpty())
            address.append(result.address).append(" ")
        if (!result.street.isNullOrEmpty())
            address.append(result.street).append(" ")
        // When the province contains the literal text tested here, subdistrict and district are
        // appended without prefixes. Otherwise each gets a short prefix from resources, and the
        // province gets one too. For example, address 12, street Main, subdistrict A, district B,
        // province C and postcode 10000 give "12 Main " + prefix + "A " + prefix + "B " + prefix +
        // "C 10000".
        if (result.province.contains("กรุงเทพ")){
            if (!result.subdistrict.isNullOrEmpty()) address.append(result.subdistrict).append(" ")
            if (!result.district.isNullOrEmpty()) address.append(result.district).append(" ")
        }else{
            if (!result.subdistrict.isNullOrEmpty()) address.append(getString(R.string.subdistrict_short1)).append(result.subdistrict).append(" ")
            if (!result.district.isNullOrEmpty()) address.append(getString(R.string.district_short1)).append(result.district).append(" ")
            address.append(getString(R.string.province_short))
        }
        address.append(result.province)
        if (!result.postcode.isNullOrEmpty())
            address.append(" ").append(result.postcode)
        txvAddress_PetitionAddress.text = address
        result.mobileNo?.let { txvTelMobile_PetitionAddress.text = it }
        result.telNo?.let { txvTelHome_PetitionAddress.text = it }
        result.createdDate?.let {
            // Shown only when createdDate is present. It is formatted with DateUtils after the
            // "last edit" label.
            txvEditedTime_PetitionAddress.text = getString(R.string.last_edit) + " " +
                    DateUtils.instance.formatDateShort(it)
        }
    }

    /**
     * Province data is now available, so the loading indicator is hidden. The list is rebuilt with
     * the placeholder at index 0 before the provinces received.
     */
    override fun setProvinceList(provinceList: ArrayList<Province>) {
        loading_petitionAddress.visibility = View.GONE
        provinces.clear()
        provinces.add(Province(null, "", getString(R.string.select_default)))
        provinces.addAll(provinceList)
        spnProvince_petitionAddress.adapter = ProvinceSpinnerAdapter(this, provinces)
        // Applies the saved province by exact name. Its listener then loads the districts and
        // applies pendingDistrict. If nothing matches, the placeholder stays selected and
        // pendingProvince is kept.
        pendingProvince?.let { name ->
            for (i in 0..provinces.lastIndex) {
                if (!provinces[i].provincesName.equals(name, ignoreCase = false))
                    continue
                spnProvince_petitionAddress.setSelection(i)
                pendingProvince = null
                break
            }
        }
    }

    /**
     * A null result leaves the form untouched and fetches no provinces. Text fields are set only
     * for values that are not null.
     */
    override fun showPetitionDetail(it: GetInfoRequestData.Result?) {
        if (it != null){
            it.mobileNo?.let {
                edtTelMobile_petitionAddress.setText(it)
            }
            it.telNo?.let {
                edtTelHomeEdit_petitionAddress.setText(it)
            }
            it.address?.let {
                edtAddress_PetitionAddressAct.setText(it)
            }
            it.street?.let {
                edtRoad_PetitionAddress.setText(it)
            }
            it.postcode?.let {
                edtPostcode_PetitionAddress.setText(it)
            }
            // Names are trimmed before the exact-match comparisons in setProvinceList and the
            // spinner listeners.
            it.province?.let { pendingProvince = it.trim() }
            it.district?.let { pendingDistrict = it.trim() }
            it.subdistrict?.let { pendingSubDistrict = it.trim() }
            // Saved photos are appended after any already in images, then the list is redrawn.
            if (it.images.isNotEmpty()) {
                images.addAll(it.images)
                recImage_PetitionAddress.adapter?.notifyDataSetChanged()
            }
            // Fetched only after the pending names are stored, so that setProvinceList can select
            // them when the list arrives.
            mAddressPresenter.fetchProvinces()
        }
    }
    /**
     * Creates a uniquely named empty .jpg in DCIM/Camera for the camera to write into. It throws
     * IOException if the file cannot be created there.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        // createTempFile adds its own unique characters between the JPEG_timestamp_ prefix and the
        // .jpg suffix, so two shots in the same second get different files.
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        photoUri = "file://" + image.absolutePath
        return image
    }
}
