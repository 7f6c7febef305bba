/*
 * Runs a form for sending a store-address petition with photos, and optionally pre-fills it from
 * an existing record. When the intent has an "id" extra, onCreate hands it to the repository;
 * showPetitionDetail then copies the returned fields into the form and stores the province,
 * district and subdistrict names as pending. It then fetches provinces, so the three spinners
 * select those names one after another through their listeners. Photos come from the camera or the
 * gallery, behind permission checks. Each photo is shrunk to a JPEG, Base64-encoded and kept in
 * imagePaths; Save validates the form and sends the first photo with the address fields.
 */
package com.selvefen.lottery.glolottery.Profile.Petition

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
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.agent.info.AgentInfoRepository
import app.agent.info.PetitionView
import app.dialog.OneButtonDialog
import app.dialog.PhotoOptionDialog
import app.dialog.TwoButtonDialog
import app.image.ImageUtils
import app.lottery.province.ProvinceListPresenter
import app.security.AuthNavigator
import app.security.DateUtils
import app.security.FormValidator
import api.response.GetInfoRequestData
import api.response.GetInfoResultModel
import com.selvefen.lottery.agent.R
import app.api.model.District
import app.api.model.Province
import app.api.model.ProvinceView
import app.api.model.SubDistrict
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_petition_store.*
import adapter.PhotoAdapter
import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter

/**
 * Acts as the view for two presenters and as the photo list's listener. Repository results arrive
 * through the overridden callbacks, and province data through setProvinceList.
 */
class PetitionStoreActivity : AppCompatActivity(), PetitionView, ProvinceView, PhotoAdapter.PhotoAdapterListener {

    /**
     * Link to the sample PDF, set by showPetitionList only when the record has a non-empty pdf136.
     * The sample link opens nothing while it is null or empty.
     */
    private var pdfUrl: String? = null
    private lateinit var mPetitionPresenter: AgentInfoRepository
    private val provinceList = arrayListOf<Province>()
    /**
     * Trimmed names waiting to be matched against spinner entries once their lists load. Each is
     * reset to null when a match is found, so it is applied only once.
     */
    private var pendingProvince: String? = null
    private var pendingDistrict: String? = null
    private var pendingSubDistrict: String? = null

    /**
     * These flags are set to false when a real entry is chosen, and nothing in this class reads
     * them.
     */
    private var districtPending = true
    private var subDistrictPending = true
    private var provincePending = true
    private val districtList: ArrayList<District> = ArrayList()
    private val subDistrictList: ArrayList<SubDistrict> = ArrayList()
    private lateinit var mAddressPresenter: ProvinceListPresenter

    private var photoUri: String = ""
    /**
     * Despite the name, each entry is a Base64 string of JPEG bytes, not a file path. Records
     * loaded from the repository add their images here too.
     */
    private val imagePaths = ArrayList<String>()

    /**
     * Hides the loading overlay, then sends the user to login with code 605 and the given message.
     */
    override fun forceLogout(message: String) {
        loading_PetitionStore.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * Removes the first entry equal to the given string, ignoring position, so with two identical
     * photos the earlier one goes.
     */
    override fun onPhotoRemoved(position: Int, photo: String) {
        imagePaths.remove(photo)
        recImage_PetitionStore.adapter?.notifyDataSetChanged()
    }

    /**
     * The camera choice goes through retryCamera, which runs its own permission checks. The
     * gallery opens at once only if permission is already held; otherwise the permission result
     * callback opens it later.
     */
    override fun onAddPhotoClicked(position: Int) {
        val photoOptionDialog = PhotoOptionDialog(this, object : PhotoOptionDialog.PhotoOptionListener {
            override fun onCameraSelected() {
                retryCamera()
            }

            override fun onPhotoSelected() {
                if(checkGalleryPermission()) {
                    openGallery()
                }

            }
        })
        photoOptionDialog.show()
    }

    /**
     * Called from onCreate before onClickEvent, so the adapters exist before listeners and data
     * arrive.
     */
    override fun initView() {
        recImage_PetitionStore.layoutManager=LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // The adapter is given imagePaths, and every change to that list is followed by
        // notifyDataSetChanged.
        recImage_PetitionStore.adapter = PhotoAdapter(this, imagePaths,0, 1, this)
        val mSpannableString = SpannableString(getString(R.string.sample_doc_change_store))
        // Underlines the whole sample-document text so it reads as a link. Its click handler is
        // set in onClickEvent.
        mSpannableString.setSpan(UnderlineSpan(), 0, mSpannableString.length, 0)
        txvSeeSample_PettitionStore.text = mSpannableString
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it fires a request with code 102
     * and returns false, and the flow resumes in onRequestPermissionsResult.
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this@PetitionStoreActivity, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@PetitionStoreActivity,
                    android.Manifest.permission.CAMERA)
            ) {
                showPermissionRationale("External storage",
                    this@PetitionStoreActivity, android.Manifest.permission.CAMERA)
            } else {
                requestPermissions(arrayOf(
                        android.Manifest.permission.CAMERA), 102)
            }
            return false
        }
        return true
    }

    /**
     * Returns false whenever it has to request permission, with code 101. The caller must then
     * wait for onRequestPermissionsResult, which opens the gallery on a grant.
     */
    fun checkGalleryPermission(): Boolean {
        var result = true
        // On Android 13 and later the check uses READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this@PetitionStoreActivity,
                    android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@PetitionStoreActivity,
                        android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    showPermissionRationale("Select Photo",
                        this@PetitionStoreActivity, android.Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    requestPermissions(arrayOf(
                            android.Manifest.permission.READ_MEDIA_IMAGES), 101)
                }
                result = false
            }
        } else {
            val value = ContextCompat.checkSelfPermission(this@PetitionStoreActivity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
            if (value != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@PetitionStoreActivity,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    showPermissionRationale("External storage",
                        this@PetitionStoreActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    requestPermissions(arrayOf(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE), 101)
                }
                result = false
            }
        }
        return result
    }

    /**
     * Only below Android 14 is WRITE_EXTERNAL_STORAGE checked. From Android 14 on this always
     * returns true.
     */
    private fun checkStoragePermission(): Boolean {
        // On those older versions a missing grant sends a request with code 102 and returns false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this@PetitionStoreActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@PetitionStoreActivity,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale("External storage",
                        this@PetitionStoreActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102)
                }
                return false
            }
        }
        return true
    }

    fun showPermissionRationale(msg: String, context: Context, permission: String) {
        // Camera and storage requests use 102 (answered with the camera), the gallery's 101.
        ActivityCompat.requestPermissions(context as Activity,
            arrayOf(permission),
            if (permission == android.Manifest.permission.CAMERA || permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) 102 else 101)
    }

    /**
     * Requests storage before camera, one permission per attempt. Each grant under code 102 calls
     * this method again, so with both missing the user sees two prompts in turn before the camera
     * opens.
     */
    private fun retryCamera() {
        // The short-circuit means the camera check runs only after storage passes.
        if (!checkStoragePermission() || !checkCameraPermission()) {
            return
        }
        try {
            val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera writes through a FileProvider content URI for the new file, while
            // photoUri keeps the file path for decoding afterwards.
            i.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this,
                    "com.selvefen.lottery.agent.provider", createImageFile()))
            startActivityForResult(i, 301)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 302)
    }

    /**
     * Makes a uniquely named empty .jpg under DCIM/Camera, using a second-precision timestamp
     * prefix, e.g. JPEG_20240101_120000_ plus a random part. Records its path in photoUri as a
     * side effect.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ), "Camera"
        )
        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second still get different files.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // This must be set before the capture intent starts, because request 301 decodes the image
        // from this URI.
        photoUri = "file://" + image.absolutePath
        return image
    }

    /**
     * Handles request 301 (camera) and 302 (gallery). Both branches decode, rotate, compress and
     * Base64-encode the image into imagePaths. Results that are not OK or have other codes change
     * nothing. Any exception ends the handling silently, before the list is refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures or picks return without touching imagePaths.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 301) {
                    // Reads back the file path recorded by createImageFile, not anything from
                    // data, because the camera wrote to the supplied output.
                    val myURI = Uri.parse(photoUri)
                    if (myURI == null){
                        return
                    }
                    val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), myURI)
                    val baos = ByteArrayOutputStream()
                    // Picks a JPEG quality from the bitmap's in-memory size. A 4000x3000 ARGB_8888
                    // bitmap is 48,000,000 bytes, giving 500000/48000000*1600 ≈ 16.7, so quality
                    // 16. A 1000x750 bitmap is 3,000,000 bytes, giving about 266.7, which is
                    // capped to 100.
                    val key = (500000.toDouble()) / bitmap.byteCount * 100 * 16
                    val imgRotate = ImageUtils.INSTANCE.rotateBitmap(this, bitmap, myURI)
                    // Values above 100 fall back to quality 100. Lower values are truncated by
                    // toInt, so 16.7 becomes 16.
                    if (key > 100) {
                        imgRotate!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    } else {
                        imgRotate!!.compress(Bitmap.CompressFormat.JPEG, key.toInt(), baos)
                    }
                    // Base64.DEFAULT output includes line breaks, and the string is stored as is
                    // and later sent unchanged.
                    val paths = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    imagePaths.add(paths)
                }
                else if(requestCode == 302) {
                    // A gallery result without a data URI returns early, leaving the list as it
                    // was.
                    val uri: Uri = data!!.data ?: return
                    val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)
                    val baos = ByteArrayOutputStream()
                    val key = (500000.toDouble()) / bitmap.byteCount * 100 * 16
                    val imgRotate = ImageUtils.INSTANCE.rotateBitmapFromUri(this, bitmap, uri)
                    if (key > 100) {
                        imgRotate.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    } else {
                        imgRotate.compress(Bitmap.CompressFormat.JPEG, key.toInt(), baos)
                    }
                    val path = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    imagePaths.add(path)
                } else {
                    return
                }
                // Only reached after one of the two branches added an image, so the photo strip
                // shows the new entry.
                recImage_PetitionStore!!.adapter!!.notifyDataSetChanged()
            }catch (e:Exception){

            }
        }
    }

    override fun onClickEvent() {
        imvMenu_PetitionStoreAct.setOnClickListener {
            onBackPressed()
        }

        // Checks run in a fixed order: address, province, district, nearby place 1, then photos.
        // Only the first failing check shows a dialog, and sending happens only when all pass and
        // at least one photo exists.
        btnSave_PetitionStore.setOnClickListener {

            // These casts assume each spinner has an adapter with an item selected. The lists
            // always start with a default entry, so a selection normally exists.
            val selectedProvince = spnProvince_PetitionStore.selectedItem as Province
            val selectedDistrict = spnDistrict_PetitionStore.selectedItem as District
            val selectedSubDistrict = spnSubDistrict_PetitionStore.selectedItem as SubDistrict

            val formValidator = FormValidator.instance
            // Returns null when the field passes. Otherwise it returns the message shown in the
            // dialog of that branch.
            val nearAddr1Msg = formValidator.validateRequiredLabel(
                this,
                edtNearAddr1_PetitionStore.text.toString(),
                getString(R.string.near_place1)
                )

            // The subdistrict has no check of its own here. Its name goes into the request only
            // when non-null.
            when {

                edtAddress_PetitionStoreAct.text.isNullOrEmpty() -> {
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageText(String.format(
                        getString(R.string.error_label_validate),
                        getString(R.string.store_address_number_moo_soi)
                        ))
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                        edtAddress_PetitionStoreAct.requestFocus()
                    }
                    dialog.show()
                }

                // The default province entry is built with an empty code, so an empty code means
                // no real province was chosen.
                selectedProvince.provincesCode.isNullOrEmpty() -> {
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageResId(R.string.please_input_province)
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }

                selectedDistrict.districtsCode.isNullOrEmpty() -> {
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageResId(R.string.please_input_district)
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }

                nearAddr1Msg != null -> {
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageText(nearAddr1Msg)
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                        edtNearAddr1_PetitionStore.requestFocus()
                    }
                    dialog.show()
                }

                // Reaching this branch means every field check passed. Sending still waits for the
                // user to confirm in the two-button dialog.
                imagePaths.isNotEmpty() -> {
                    val dialog = TwoButtonDialog(this)
                    dialog.setMessageRes(R.string.confirm_send_petition)
                    dialog.setOkText(R.string.confirm)
                    dialog.setCancelText(R.string.cancel)
                    dialog.setOkListener {
                        dialog.dismiss()
                        val params = HashMap<String, Any>()
                        val formatter = SimpleDateFormat("yyyyMMdd_HHmmss")
                        val now = Date()
                        params["reqType"] = "003"
                        params["storeAddress"] = edtAddress_PetitionStoreAct.text.toString()
                        params["storeStreet"] = edtRoad_PetitionStore.text.toString()
                        selectedSubDistrict.subDistrictsName?.let {
                            params["storeSubdistrict"] = it
                        }
                        selectedDistrict.districtsName?.let {
                            params["storeDistrict"] = it
                        }
                        selectedProvince.provincesName?.let {
                            params["storeProvince"] = it
                        }
                        params["storePostcode"] = edtPostcode_PetitionStore.text.toString()
                        params["storePlace1"] = edtNearAddr1_PetitionStore.text.toString()
                        params["storePlace2"] = edtNearAddr2_PetitionStore.text.toString()
                        // Only the first photo is sent, even when imagePaths holds several.
                        params["images"] = imagePaths[0]
                        // The image name is the current time to the second plus ".jpg", e.g.
                        // 20240101_120000.jpg.
                        params["img_name"] = formatter.format(now) + ".jpg"
                        loading_PetitionStore.visibility = View.VISIBLE
                        // The second argument tells the repository whether this screen was opened
                        // for an existing record, i.e. whether an "id" extra is present.
                        mPetitionPresenter.showConfig(params, intent.hasExtra("id"))
                    }
                    dialog.show()
                }

                else -> {
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageResId(R.string.please_input_photo_home_doc)
                    dialog.setPrimaryButtonText(R.string.close)
                    dialog.setPrimaryClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }

            }

        }

        // Does nothing until showPetitionList has supplied a non-empty PDF link.
        txvSeeSample_PettitionStore.setOnClickListener {
            if(!pdfUrl.isNullOrEmpty()) {
                val intent = Intent(this, PdfViewerActivity::class.java)
                intent.putExtra("title", getString(R.string.title_pdf_sample_doc_pettition_store))
                intent.putExtra("pdf_url", pdfUrl)
                startActivity(intent)
            }
        }

        // Each province choice rebuilds the district list from scratch with the default entry
        // first. Choosing the default leaves only that entry, which in turn resets the subdistrict
        // spinner through its listener.
        spnProvince_PetitionStore.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Reads the spinner's current item rather than position, so it always acts on whatever
            // the spinner now holds.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem: Province = spnProvince_PetitionStore.selectedItem as Province
                if(selectedItem.provincesCode.isNullOrEmpty()) {
                    districtList.clear()
                    districtList.add(District("", getString(R.string.select_default)))
                    spnDistrict_PetitionStore.adapter = DistrictSpinnerAdapter(this@PetitionStoreActivity, districtList)
                    provincePending
                } else {
                    districtList.clear()
                    districtList.add(District("", getString(R.string.select_default)))
                    // Districts come from the chosen Province object itself, with no separate
                    // fetch. The not-null assertion expects every real province to carry its
                    // district list.
                    districtList.addAll(selectedItem.districts!!.toList())
                    spnDistrict_PetitionStore.adapter = DistrictSpinnerAdapter(this@PetitionStoreActivity, districtList)
                    spnProvince_PetitionStore.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    provincePending = false
                    // Used when pre-filling. Each pending name is matched by exact name equality
                    // after the trim done in showPetitionDetail. Selecting the match makes the
                    // spinner call its listener, which continues the chain down to subdistricts.
                    if(pendingDistrict != null) {
                        val lastIndex = districtList.lastIndex
                        for(i in 0..lastIndex) {
                            // With no match, pendingDistrict stays set and is tried again on the
                            // next province selection.
                            if(districtList[i].districtsName.equals(pendingDistrict)) {
                                spnDistrict_PetitionStore.setSelection(i)
                                pendingDistrict = null
                                break
                            }
                        }
                    }
                }
            }
        }
        // Mirrors the province listener one level down: it rebuilds the subdistrict list from the
        // chosen District, then applies pendingSubDistrict once.
        spnDistrict_PetitionStore.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem: District = spnDistrict_PetitionStore.selectedItem as District
                if(selectedItem.districtsCode.isNullOrEmpty()) {
                    subDistrictList.clear()
                    subDistrictList.add(SubDistrict("", getString(R.string.select_default)))
                    spnSubDistrict_PetitionStore.adapter = SubDistrictSpinnerAdapter(this@PetitionStoreActivity, subDistrictList)
                    districtPending
                } else {
                    subDistrictList.clear()
                    subDistrictList.add(SubDistrict("", getString(R.string.select_default)))
                    // The default entry is added first, so a pending match can never land on index
                    // 0 unless a real name equals the default text.
                    subDistrictList.addAll(selectedItem.subDistricts)
                    spnSubDistrict_PetitionStore.adapter = SubDistrictSpinnerAdapter(this@PetitionStoreActivity, subDistrictList)
                    spnDistrict_PetitionStore.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    districtPending = false
                    if(pendingSubDistrict != null) {
                        val lastIndex = subDistrictList.lastIndex
                        for(i in 0..lastIndex) {
                            if(subDistrictList[i].subDistrictsName.equals(pendingSubDistrict)) {
                                spnSubDistrict_PetitionStore.setSelection(i)
                                pendingSubDistrict = null
                                break
                            }
                        }
                    }
                }
            }
        }

        // Fills the postcode from the chosen subdistrict. A postcode loaded by showPetitionDetail
        // is replaced once the pending subdistrict gets selected.
        spnSubDistrict_PetitionStore.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem: SubDistrict = spnSubDistrict_PetitionStore.selectedItem as SubDistrict
                // Choosing the default entry clears the postcode field.
                if(selectedItem.subDistrictsCode.isNullOrEmpty()) {
                    subDistrictPending
                    edtPostcode_PetitionStore.setText("")
                } else {
                    subDistrictPending = false
                    // Overwrites anything the user typed into the postcode field.
                    edtPostcode_PetitionStore.setText(selectedItem.postcode)
                    spnSubDistrict_PetitionStore.background = resources.getDrawable(R.drawable.spinner_view_bg)
                }
            }
        }

    }

    /**
     * Shows the loading overlay first. Depending on the "id" extra, it then either asks the
     * repository for the existing record or goes straight to fetching provinces. Both paths end in
     * setProvinceList, which hides the overlay again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_petition_store)
        initView()
        onClickEvent()

        // The overlay is hidden by setProvinceList, onError or forceLogout.
        loading_PetitionStore.visibility = View.VISIBLE
        mPetitionPresenter = AgentInfoRepository(this, this)
        mPetitionPresenter.showToast("003")
        mAddressPresenter = ProvinceListPresenter(this, this)
        // With an id, provinces are fetched later by showPetitionDetail, after the pending names
        // are stored, so they can be matched when the list arrives.
        if(intent.hasExtra("id")) {
            mPetitionPresenter.showErrorMessage(intent.getStringExtra("id") ?: "")
        } else
        mAddressPresenter.fetchProvinces()
    }

    /**
     * Hides the loading overlay and shows the message in a single-button dialog. It leaves the
     * form as it was, so the user can retry.
     */
    override fun onError(message: String, errorCode: String) {
        loading_PetitionStore.visibility = View.GONE
        val errorDialog = OneButtonDialog(this)
        errorDialog.setMessageText(message)
        errorDialog.setPrimaryButtonText(R.string.close)
        errorDialog.setPrimaryClickListener {
            errorDialog.dismiss()
        }
        errorDialog.show()
    }

    /**
     * Only non-null fields overwrite the form. A null result does nothing, and in that case
     * provinces are never fetched.
     */
    override fun showPetitionDetail(result: GetInfoRequestData.Result?) {
        if(result != null) {
            if (result.storePlace1 != null) {
                edtNearAddr1_PetitionStore.setText(result.storePlace1)
            }
            if (result.storePlace2 != null) {
                edtNearAddr2_PetitionStore.setText(result.storePlace2)
            }
            if (result.storeAddress != null) {
                edtAddress_PetitionStoreAct.setText(result.storeAddress)
            }
            if (result.storeStreet != null) {
                edtRoad_PetitionStore.setText(result.storeStreet)
            }
            if (result.storePostcode != null) {
                edtPostcode_PetitionStore.setText(result.storePostcode)
            }
            // Names are trimmed so the spinner matching, which uses exact equality, is not spoiled
            // by surrounding spaces.
            if (result.storeProvince != null) {
                pendingProvince = result.storeProvince.trim()
            }
            if (result.storeDistrict != null) {
                pendingDistrict = result.storeDistrict.trim()
            }
            if (result.storeSubdistrict != null) {
                pendingSubDistrict = result.storeSubdistrict.trim()
            }
            // Loaded images are appended after any photos already in the list.
            if(result.images.isNotEmpty()) {
                imagePaths.addAll(result.images)
                recImage_PetitionStore.adapter?.notifyDataSetChanged()
            }
            // Must run after the pending names are set, so setProvinceList can begin the selection
            // chain.
            mAddressPresenter.fetchProvinces()
        }
    }

    /**
     * 101 resumes the gallery and 102 re-enters retryCamera, which re-checks both camera
     * permissions. A denial, or an empty result from an interrupted request, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            101 -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }
            // Storage and camera share this code, so a storage grant also leads back into
            // retryCamera to ask for the camera.
            102 -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    retryCamera()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Replaces the province list with a default entry followed by the fetched provinces. It then
     * selects the pending province if one matches, which starts the district and subdistrict
     * chain.
     */
    override fun setProvinceList(provinceList: ArrayList<Province>) {
        loading_PetitionStore.visibility = View.GONE
        this.provinceList.clear()
        // The default entry's empty code is what the save check and the province listener treat as
        // no selection.
        this.provinceList.add(Province(null, "", getString(R.string.select_default)))
        this.provinceList.addAll(provinceList)
        spnProvince_PetitionStore.adapter = ProvinceSpinnerAdapter(this, this.provinceList)
        // Unmatched names stay pending, with no error shown.
        if(pendingProvince != null) {
            val lastIndex = this.provinceList.lastIndex
            for(i in 0..lastIndex) {
                if(this.provinceList[i].provincesName.equals(pendingProvince)) {
                    spnProvince_PetitionStore.setSelection(i)
                    pendingProvince = null
                    break
                }
            }
        }
    }

    /**
     * Ignores its argument. Every call reports RESULT_OK to the caller and closes this screen.
     */
    override fun showLoading(isLoading: Boolean) {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Builds one display line from the record's address parts, each followed by a space when
     * present, then shows the nearby places, edit date and sample link.
     */
    override fun showPetitionList(result: GetInfoResultModel.Result) {
        val addressBuilder = StringBuilder()
        if(result.storeAddress.isNullOrEmpty()) {

        } else {
            addressBuilder.append(result.storeAddress)
            addressBuilder.append(" ")
        }
        if(result.storeStreet.isNullOrEmpty()) {

        } else {
            addressBuilder.append(result.storeStreet)
            addressBuilder.append(" ")
        }
        // The layout depends on whether the province name contains a fixed string. Without it,
        // subdistrict and district get their short prefixes and the province gets province_short.
        // With it, they are added bare. For address 12, street Main, subdistrict A, district B,
        // province C and postcode 10000, the result is "12 Main " + subdistrict_short1 + "A " +
        // district_short1 + "B " + province_short + "C 10000".
        if(!result.storeProvince.contains("\u0e01\u0e23\u0e38\u0e07\u0e40\u0e17\u0e1e")) {
            if(result.storeSubdistrict.isNullOrEmpty()) {

            } else {
                addressBuilder.append(getString(R.string.subdistrict_short1))
                addressBuilder.append(result.storeSubdistrict)
                addressBuilder.append(" ")
            }
            if(result.storeDistrict.isNullOrEmpty()) {

            } else {
                addressBuilder.append(getString(R.string.district_short1))
                addressBuilder.append(result.storeDistrict)
                addressBuilder.append(" ")
            }
            // The province name itself is appended after both branches, so only this prefix
            // differs.
            addressBuilder.append(getString(R.string.province_short))
        } else {
            if(result.storeSubdistrict.isNullOrEmpty()) {
            } else {
                addressBuilder.append(result.storeSubdistrict)
                addressBuilder.append(" ")
            }
            if(result.storeDistrict.isNullOrEmpty()) {
            } else {
                addressBuilder.append(result.storeDistrict)
                addressBuilder.append(" ")
            }
        }
        // Appended unconditionally, so a blank province still leaves the text ending in the prefix
        // or the trailing space.
        addressBuilder.append(result.storeProvince)
        // The postcode brings its own leading space, since the province added none.
        if(result.storePostcode.isNullOrEmpty()) {

        } else {
            addressBuilder.append(" ")
            addressBuilder.append(result.storePostcode)
        }
        txvStoreAddress_PetitionStore.text = addressBuilder
        if(result.storePlace1 != null) {
            txvNearAddress1_PetitionStore.text = result.storePlace1
        }
        if(result.storePlace2 != null) {
            txvNearAddress2_PetitionStore.text = result.storePlace2
        }
        // Shows the last_edit label with the date formatted by DateUtils.
        if(result.createdDate != null) {
            txvEditedTime_PetitionStore.text = getString(R.string.last_edit) + " " + DateUtils.instance.formatDateShort(result.createdDate)
        }
        // An empty or null pdf136 hides the sample link and leaves pdfUrl unchanged.
        if(result.pdf136.isNullOrEmpty()) {
            txvSeeSample_PettitionStore.visibility = View.GONE
        } else {
            pdfUrl = result.pdf136
            txvSeeSample_PettitionStore.visibility = View.VISIBLE
        }
    }

}
