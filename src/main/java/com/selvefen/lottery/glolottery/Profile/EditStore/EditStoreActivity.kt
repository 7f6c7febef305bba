/*
 * Loads the saved store through the store presenter and fills an edit form with it, then sends the
 * edited values back through the same presenter. Address entry is a chain of province, district
 * and sub-district spinners. As each level is filled, its saved value is restored once. A map
 * location fix supplies the latitude and longitude that saving requires, and GPS state and
 * location permission are re-checked on each resume and after returning from settings. Photos come
 * from the saved store, the gallery or the camera and are kept in photoList as Base64 JPEG
 * strings, which both the adapter and the save body use. Permission, activity and location results
 * come back through request codes that tie each callback to the step that started it.
 */
package com.selvefen.lottery.glolottery.Profile.EditStore

import adapter.PhotoAdapter
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.security.AuthNavigator
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.dialog.OneButtonDialog
import app.dialog.PhotoOptionDialog
import app.dialog.TwoButtonDialog
import app.image.ImageUtils
import io.realm.Realm
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.api.model.District
import app.api.model.Province
import app.api.model.ProvinceView
import app.api.model.SaveUpdateMyStoreDetailBody
import app.api.model.StoreDetailModel
import app.api.model.SubDistrict
import app.resources.TimePickerDialog
import app.lottery.province.ProvinceListPresenter
import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter
import app.store.StorePresenter
import app.store.StorePresenterImpl
import app.store.StoreView

/**
 * Serves as the view for both presenters and as the callback target for the map, location updates,
 * the time picker and the photo adapter, so every flow meets in the shared fields below.
 */
class EditStoreActivity : AppCompatActivity(), StoreView, ProvinceView,
    OnMapReadyCallback, LocationListener,
    TimePickerDialog.TimePickerListener, PhotoAdapter.PhotoAdapterListener {

    private var menuIcon: ImageView? = null
    private var titleText: TextView? = null
    private var actionBarLayout: RelativeLayout? = null
    private var placeNameEdit: EditText? = null
    private var openCloseTimeText: TextView? = null
    private var mobileEdit: EditText? = null
    private var storePhoneEdit: EditText? = null
    private var addressEdit: EditText? = null
    private var provinceSpinner: Spinner? = null
    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var lastLocation: Location? = null
    private var moreDetailText: TextView? = null
    private var districtSpinner: Spinner? = null
    private var subDistrictSpinner: Spinner? = null
    private var postcodeEdit: EditText? = null
    private var nearestPlaceEdit: EditText? = null
    private var moreDetailLayout: ConstraintLayout? = null
    private var photoLayout: LinearLayout? = null
    private var photoRecycler: RecyclerView? = null
    private var saveButton: Button? = null
    private var scrollView: NestedScrollView? = null
    private var loadingView: LoadingView? = null
    /**
     * Kept so that onResume can dismiss a GPS dialog that is still showing before it creates
     * another.
     */
    private var gpsDialog: OneButtonDialog? = null

    /**
     * Holds Base64 JPEG strings, both the saved ones and newly added ones. The same list is given
     * to PhotoAdapter and to the save body, and each change to it is followed by
     * notifyDataSetChanged.
     */
    private val photoList = ArrayList<String>()
    /**
     * Starts at 501. onAddPhotoClicked overwrites it with the adapter's code, and it is set back
     * to 501 whenever a photo permission has to be requested. The adapter receives the value 501
     * it held at construction.
     */
    private var requestCode = 501
    /**
     * Request code for the app-details settings screen. Its result reruns requestLocation whatever
     * the result code is.
     */
    private val settingsRequestCode = 401

    private lateinit var mPresenter: StorePresenter
    private lateinit var mAddressPresenter: ProvinceListPresenter
    /**
     * Set by showStoreDetail. The form fill and the one-time spinner restores read it, and the
     * restores do nothing while it is null.
     */
    private var storeInfo: StoreDetailModel.Result? = null

    /**
     * Each list backs one spinner. Once filled, each list holds a placeholder entry with an empty
     * code at index 0, so real entries start at position 1.
     */
    private val provinces = ArrayList<Province>()
    private val districts = ArrayList<District>()
    private val subDistricts = ArrayList<SubDistrict>()

    /**
     * -1.0 means no fix yet. Only onLocationChanged replaces these values, and validateForm blocks
     * saving while either one is still -1.0.
     */
    private var latitude = -1.0
    private var longitude = -1.0
    // Cleared once the user is sent to the location settings, so the permission prompt shows on return
    private var skipLocationPrompt = true
    private var openTime = ""
    private var closeTime = ""
    // The store's saved district / sub-district are selected only on the first fill of each spinner
    private var districtRestorePending = true
    private var subDistrictRestorePending = true
    private var photoUri = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_store)

        // initView must run before onClickEvent, because the listeners are attached to the views
        // that initView looks up.
        initView()
        onClickEvent()
    }

    override fun initView() {
        menuIcon = findViewById(R.id.imvMenu_editStoreAct)
        titleText = findViewById(R.id.txvTitleActionBar_editStoreAct)
        actionBarLayout = findViewById(R.id.rlyActionBar_editStoreAct)
        placeNameEdit = findViewById(R.id.edtPlaceName_editStoreAct)
        openCloseTimeText = findViewById(R.id.edtOpenCloseTime_editStoreAct)
        mobileEdit = findViewById(R.id.edtMobile_editStoreAct)
        storePhoneEdit = findViewById(R.id.edtStorePhone_editStoreAct)
        addressEdit = findViewById(R.id.edtAddress_editStoreAct)
        provinceSpinner = findViewById(R.id.spnProvince_editStoreAct)
        mapFragment = supportFragmentManager
            .findFragmentById(R.id.mapView_editStoreAct) as SupportMapFragment
        moreDetailText = findViewById(R.id.txvMoreDetail_editStoreAct)
        districtSpinner = findViewById(R.id.spnDistrict_editStoreAct)
        subDistrictSpinner = findViewById(R.id.spnSubDistrict_editStoreAct)
        postcodeEdit = findViewById(R.id.edtPostCode_editStoreAct)
        nearestPlaceEdit = findViewById(R.id.edtNearestPlace_editStoreAct)
        moreDetailLayout = findViewById(R.id.llyMoreDetail_editStoreAct)
        photoLayout = findViewById(R.id.llyPhoto_editStoreAct)
        photoRecycler = findViewById(R.id.recAttachPhoto_editStoreAct)
        saveButton = findViewById(R.id.btnSave_editStoreAct)
        scrollView = findViewById(R.id.nestedScrollView)
        loadingView = findViewById(R.id.loading_editStoreAct)

        // onMapReady is called back once the map is available. Until then googleMap stays null,
        // and the location calls on it do nothing.
        mapFragment?.getMapAsync(this)

        photoRecycler?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        photoRecycler?.adapter = PhotoAdapter(this, photoList, requestCode, 5, this)

        // Both presenters take this activity as their view, so their results return through the
        // StoreView and ProvinceView overrides below.
        mPresenter = StorePresenterImpl(this, this)
        mAddressPresenter = ProvinceListPresenter(this, this)

        /**
         * Set store detail
         */
        loadingView?.visibility = View.VISIBLE
        // The loading view stays visible until a callback such as showStoreDetail, setProvinceList
        // or onError hides it.
        mPresenter.loadStoreDetail()
    }

    override fun onClickEvent() {
        menuIcon?.setOnClickListener {
            onBackPressed()
        }

        openCloseTimeText?.setOnClickListener {
            val timePicker = TimePickerDialog()
            // Seeds the picker with the stored times when both are set, parsing the "HHmm" form
            // written by onTimeSet and fillStoreForm. For example, "0905" gives hour 9 and minute
            // 5. Otherwise both clocks start at the current time.
            if (openTime.isNotEmpty() && closeTime.isNotEmpty()) {
                val sdf = SimpleDateFormat("HHmm")
                val openTimeDate = sdf.parse(openTime)
                val openTimeCalendar = Calendar.getInstance()
                openTimeCalendar.time = openTimeDate

                val closeTimeDate = sdf.parse(closeTime)
                val closeTimeCalendar = Calendar.getInstance()
                closeTimeCalendar.time = closeTimeDate

                timePicker.setStartTime(
                    openTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    openTimeCalendar.get(Calendar.MINUTE)
                )
                timePicker.setEndTime(
                    closeTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    closeTimeCalendar.get(Calendar.MINUTE)
                )
            } else {
                val calendar = Calendar.getInstance()
                timePicker.setStartTime(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
                )
                timePicker.setEndTime(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
                )
            }

            timePicker.setColors(
                R.color.colorPrimaryDark, R.color.whiteFFF,
                R.color.yellowF5D848, R.color.colorPrimaryDark, true
            )
            timePicker.setTextSize(20)
            timePicker.closeLabel = "เวลาปิด"
            timePicker.openLabel = "เวลาเปิด"
            timePicker.cancelText = resources.getString(R.string.cancel)
            timePicker.okText = resources.getString(R.string.ok)
            timePicker.initialTab = TimePickerDialog.TimePickerTab.START_CLOCK_TAB

            timePicker.isCancelable = false
            val fragmentManager = this@EditStoreActivity.fragmentManager
            timePicker.show(fragmentManager, "Timepickerdialog")
        }

        saveButton?.setOnClickListener {
            // Nothing is sent unless validateForm passes; it shows its own error dialog when it
            // fails.
            if (validateForm()) {
                loadingView?.visibility = View.VISIBLE
                var provinceName = ""
                // Position 0 is the placeholder in all three spinners. District and sub-district
                // names are sent only for a real selection (position above 0) and as empty strings
                // otherwise. The province needs no position check because validateForm already
                // rejects position 0.
                if (provinceSpinner?.selectedItem != null) {
                    val province = provinceSpinner?.selectedItem as Province
                    provinceName = province.provincesName!!
                }
                var districtName = ""
                if (districtSpinner?.selectedItem != null && districtSpinner!!.selectedItemPosition > 0) {
                    val district = districtSpinner?.selectedItem as District
                    districtName = district.districtsName!!
                }
                var subDistrictName = ""
                if (subDistrictSpinner?.selectedItem != null && subDistrictSpinner!!.selectedItemPosition > 0) {
                    val subDistrict = subDistrictSpinner?.selectedItem as SubDistrict
                    subDistrictName = subDistrict.subDistrictsName!!
                }
                // Sends openTime and closeTime in "HHmm" form, latitude and longitude from the
                // last location fix, and photoList with every Base64 photo, old and new.
                val body = SaveUpdateMyStoreDetailBody(closeTime,
                    photoList,
                        mobileEdit?.text.toString(),
                        openTime,
                        storePhoneEdit?.text.toString(),
                        nearestPlaceEdit?.text.toString(),
                        placeNameEdit?.text.toString(),
                        addressEdit?.text.toString(),
                        districtName,
                        latitude,
                        longitude,
                        postcodeEdit?.text.toString(),
                        provinceName,
                        subDistrictName)
                // The loading view stays up until showSaveSuccess or onError answers.
                mPresenter.saveStoreDetail(body)
            }
        }

        provinceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each province selection rebuilds the district list from scratch, with the
            // placeholder first. A placeholder province leaves only the placeholder district. The
            // postcode is cleared in both cases because it belongs to a sub-district.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val province = provinceSpinner?.selectedItem as Province
                if (province.provincesCode.isNullOrEmpty()) {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    districtSpinner?.adapter =
                        DistrictSpinnerAdapter(this@EditStoreActivity, districts)
                    postcodeEdit?.setText("")
                } else {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    // Requires a non-null district list for any province that has a code; a null
                    // list throws here.
                    districts.addAll(province.districts!!.toList())
                    districtSpinner?.adapter =
                        DistrictSpinnerAdapter(this@EditStoreActivity, districts)
                    provinceSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)

                    postcodeEdit?.setText("")

                    // The saved district is looked up only on the first selection of a real
                    // province. The flag is cleared before the call, so later manual province
                    // changes keep the district placeholder selected.
                    if (districtRestorePending) {
                        districtRestorePending = false
                        selectStoreDistrict()
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        districtSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Mirrors the province listener one level down: the sub-district list is rebuilt with
            // its placeholder, the postcode is cleared, and the saved sub-district is restored
            // once.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val district = districtSpinner?.selectedItem as District
                if (district.districtsCode.isNullOrEmpty()) {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistrictSpinner?.adapter =
                        SubDistrictSpinnerAdapter(this@EditStoreActivity, subDistricts)
                    postcodeEdit?.setText("")
                } else {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistricts.addAll(district.subDistricts)
                    subDistrictSpinner?.adapter =
                        SubDistrictSpinnerAdapter(this@EditStoreActivity, subDistricts)
                    districtSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)

                    postcodeEdit?.setText("")

                    if (subDistrictRestorePending) {
                        subDistrictRestorePending = false
                        selectStoreSubDistrict()
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        subDistrictSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The postcode field follows the chosen sub-district, overwriting any typed value: it
            // gets that sub-district's postcode for a real entry and is emptied for the
            // placeholder.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val subDistrict = subDistrictSpinner?.selectedItem as SubDistrict
                if (subDistrict.subDistrictsCode.isNullOrEmpty()) {
                    postcodeEdit?.setText("")
                } else {
                    subDistrictSpinner?.background =
                        resources.getDrawable(R.drawable.spinner_view_bg)
                    postcodeEdit?.setText(subDistrict.postcode)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Toggles the extra address section and swaps the trailing icon to match: collapsing shows
        // icon_unexpand2 and expanding shows icon_expand2.
        moreDetailText?.setOnClickListener {
            val drawable: Int
            if (moreDetailLayout?.visibility == View.VISIBLE) {
                moreDetailLayout?.visibility = View.GONE
                drawable = R.drawable.icon_unexpand2
            } else {
                moreDetailLayout?.visibility = View.VISIBLE
                drawable = R.drawable.icon_expand2
            }
            moreDetailText?.setCompoundDrawablesWithIntrinsicBounds(null,
                null, resources.getDrawable(drawable), null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception while decoding, rotating or encoding a photo is caught below and ignored,
        // so that photo is not added to the list.
        try {
            if (resultCode == Activity.RESULT_OK) {
                // Code 301 is the camera result. Its Intent data is not used; the image is read
                // from photoUri, the file the capture was told to write.
                if (requestCode == 301) {
                    val uri: Uri? = Uri.parse(photoUri)

                    if (uri != null) {
                        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                        val stream = ByteArrayOutputStream()
                        // Scales JPEG quality with bitmap size: quality = 500000 / byteCount ×
                        // 1600. A 4,000,000-byte bitmap gives 200, which is outside the 0–100 JPEG
                        // range, so 100 is used. A 16,000,000-byte bitmap gives 50.
                        val quality = 500000.0 / bitmap.byteCount * 100 * 16
                        if (quality > 100) {
                            val bitmapRotate = ImageUtils.INSTANCE.rotateBitmap(this, bitmap, uri)
                            val encByte: ByteArray? =
                                bitmapRotate!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                    .let {
                                        stream.toByteArray()
                                    }

                            // Base64.DEFAULT inserts line breaks into the encoded string, and the
                            // string is stored and sent with them.
                            val imageStr = Base64.encodeToString(encByte, Base64.DEFAULT)

                            photoList.add(imageStr)
                            photoRecycler?.adapter!!.notifyDataSetChanged()
                        } else {
                            val bitmapRotate = ImageUtils.INSTANCE.rotateBitmap(this, bitmap, uri)
                            val encByte: ByteArray? = bitmapRotate!!.compress(
                                Bitmap.CompressFormat.JPEG, quality.toInt(), stream
                            ).let {
                                stream.toByteArray()
                            }

                            val imageStr = Base64.encodeToString(encByte, Base64.DEFAULT)

                            photoList.add(imageStr)
                            photoRecycler?.adapter!!.notifyDataSetChanged()
                        }
                    }
                } else if (requestCode == 302) {
                    val uri = data!!.data
                    if (uri != null) {
                        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                        val stream = ByteArrayOutputStream()
                        val quality = 500000.0 / bitmap.byteCount * 100 * 16
                        if (quality > 100) {
                            // Gallery images go through rotateBitmapFromUri with the content Uri,
                            // and its result is compressed directly into the stream.
                            val bitmapRotate = ImageUtils.INSTANCE.rotateBitmapFromUri(this, bitmap, uri)
                                .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            val encByte: ByteArray? = stream.toByteArray()
                            val imageStr = Base64.encodeToString(encByte, Base64.DEFAULT)
                            photoList.add(imageStr)
                            photoRecycler?.adapter!!.notifyDataSetChanged()
                        } else {
                            val bitmapRotate = ImageUtils.INSTANCE.rotateBitmapFromUri(this, bitmap, uri)
                                .compress(Bitmap.CompressFormat.JPEG, quality.toInt(), stream)
                            val encByte: ByteArray? = stream.toByteArray()
                            val imageStr = Base64.encodeToString(encByte, Base64.DEFAULT)

                            photoList.add(imageStr)
                            photoRecycler?.adapter!!.notifyDataSetChanged()
                        }
                    }
                } else if (requestCode == 501) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            // This check sits outside the RESULT_OK test, so returning from the settings screen
            // reruns requestLocation whatever result code comes back.
            if (requestCode == settingsRequestCode) {
                requestLocation()
            }
        } catch (e: Exception) {
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 101 is the gallery permission and 102 the camera or storage permission; each
        // continues only if every requested permission was granted. Code 103 is fine location,
        // which reruns requestLocation on any answer, because that method re-checks permission and
        // shows the denial dialogs itself.
        when (requestCode) {
            101 -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openGallery()
            }
            102 -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openCamera()
            }
            103 -> if (grantResults.isNotEmpty()) {
                requestLocation()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including coming back from GPS or app settings, so
        // location state is re-evaluated each time.
        val provider = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!provider.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsDialog != null) {
                if (gpsDialog!!.isShowing) {
                    gpsDialog?.dismiss()
                }
            }

            gpsDialog = OneButtonDialog(this)
            gpsDialog?.setMessageResId(R.string.open_gps)
            gpsDialog?.setPrimaryButtonText(R.string.gotp_gps_setting)
            gpsDialog?.setPrimaryClickListener {
                gpsDialog?.dismiss()
                // Clearing the flag lets the next onResume, once GPS is on, ask for the location
                // permission if it is still missing.
                skipLocationPrompt = false
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            gpsDialog?.show()
        } else {
            // With GPS on, a missing fine-location permission shows the settings prompt only after
            // the user was sent to GPS settings from this screen. Choosing close on that prompt
            // finishes the activity.
            if (android.Manifest.permission.ACCESS_FINE_LOCATION.let {
                    ContextCompat.checkSelfPermission(
                        baseContext, it
                    )
                } != PackageManager.PERMISSION_GRANTED && !skipLocationPrompt) {
                val twoButtonDialog = TwoButtonDialog(this)
                twoButtonDialog.setMessageRes(R.string.allow_location_permission)
                twoButtonDialog.setOkText(R.string.goto_setting)
                twoButtonDialog.setOkListener {
                    twoButtonDialog.dismiss()
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, settingsRequestCode)
                }
                twoButtonDialog.setCancelText(R.string.close)
                twoButtonDialog.setCancelListener {
                    finish()
                    twoButtonDialog.dismiss()
                }
                twoButtonDialog.show()
            } else {
                // When permission is in place or the prompt is skipped, rerunning onMapReady asks
                // for a fresh fix. Before the map is ready, googleMap is null and nothing happens.
                googleMap?.let { onMapReady(it) }
            }
        }
    }

    /**
     * Goes ahead if either fine or coarse location is granted. If both are denied, it shows either
     * a dialog that closes the screen or one that offers the app's settings page, and then
     * returns.
     */
    private fun requestLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if ((ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            )
                    != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // When a fine-location rationale is due and GPS is on, the only choice is to close.
            // Otherwise, with GPS on, the user may open settings. With GPS off no dialog is shown
            // here, which leaves the GPS dialog to onResume.
            if ((shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            ) {
                val oneButtonDialog = OneButtonDialog(this)
                oneButtonDialog.apply {
                    setMessageResId(R.string.cannot_use_thisfunction_buz_denied)
                    setPrimaryButtonText(R.string.close)
                    setPrimaryClickListener {
                        oneButtonDialog.dismiss()
                        this@EditStoreActivity.finish()
                    }
                }.show()
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                val twoButtonDialog = TwoButtonDialog(this)
                twoButtonDialog.apply {
                    setMessageRes(R.string.allow_location_permission)
                    setOkText(R.string.goto_setting)
                    setOkListener {
                        twoButtonDialog.dismiss()
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, settingsRequestCode)
                    }
                    setCancelText(R.string.close)
                    setCancelListener {
                        this@EditStoreActivity.finish()
                        twoButtonDialog.dismiss()
                    }
                    show()
                }
            }
            return
        }
        // Turns on the my-location layer of the map before asking for a fix.
        googleMap?.isMyLocationEnabled = true
        requestLocationUpdates()
    }

    /**
     * Asks the network and GPS providers for one fix each on the main looper. Each fix calls
     * onLocationChanged, so whichever arrives last sets the stored position. A SecurityException
     * is only logged, and latitude and longitude keep their previous values, -1.0 if no fix came
     * yet.
     */
    private fun requestLocationUpdates() {
        val service = this.baseContext.getSystemService(Context.LOCATION_SERVICE)
        val lm = service as LocationManager?
        try {
            lm?.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper())

            lm?.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper())
        } catch (e: SecurityException) {
            Log.d("myTag", "Security Exception, no location available")
        }
    }

    /**
     * Configures the map and keeps it for later marker and camera updates; onResume calls this
     * again to ask for a new fix. If fine location is not granted, checkLocationPermission asks
     * for it, and the answer arrives in onRequestPermissionsResult under 103.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.isTrafficEnabled = false
        googleMap.setIndoorEnabled(false)
        googleMap.isBuildingsEnabled = true
        this.googleMap = googleMap
        if (checkLocationPermission()) {
            requestLocationUpdates()
        }
    }

    /**
     * Each fix clears the map and draws a new pin, centres the camera on it at zoom 17, and
     * becomes the coordinates sent on save.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
        googleMap?.clear()
        val markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pin)
        val userPosition = LatLng(location.latitude, location.longitude)
        googleMap?.addMarker(
            MarkerOptions().icon(markerIcon).position(userPosition)
        )
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                userPosition, 17F
            )
        )
        googleMap?.moveCamera(update)
        latitude = userPosition.latitude
        longitude = userPosition.longitude
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    /**
     * Stores the times as zero-padded "HHmm" and shows them as "HH:mm - HH:mm". For example, 9:05
     * to 18:00 gives "0905", "1800" and "09:05 - 18:00".
     */
    override fun onTimeSet(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        openTime = String.format("%02d%02d", startHour, startMinute)
        closeTime = String.format("%02d%02d", endHour, endMinute)
        openCloseTimeText?.text = (String.format("%1$02d:%2$02d", startHour, startMinute))
            .plus(" - ").plus(String.format("%1$02d:%2$02d", endHour, endMinute))
    }

    /**
     * Removes by value, so when two photos hold equal strings, the first equal one in the list is
     * removed, whatever position was passed.
     */
    override fun onPhotoRemoved(position: Int, photo: String) {
        photoList.remove(photo)
        photoRecycler?.adapter!!.notifyDataSetChanged()
    }

    /**
     * Keeps the adapter's request code, then lets the user choose gallery or camera. The gallery
     * waits for read permission here, while openCamera checks its own permissions.
     */
    override fun onAddPhotoClicked(requestCode: Int) {
        this.requestCode = requestCode
        val dialog = PhotoOptionDialog(this, object : PhotoOptionDialog.PhotoOptionListener {
            override fun onPhotoSelected() {
                if (checkReadMediaPermission()) {
                    openGallery()
                }
            }

            override fun onCameraSelected() {
                openCamera()
            }
        })
        dialog.show()
    }

    /**
     * After the dialog is closed, the screen finishes with RESULT_OK so the caller learns that the
     * store was updated.
     */
    override fun showSaveSuccess(message: String) {
        loadingView?.visibility = View.GONE
        val oneButtonDialog = OneButtonDialog(this)
        oneButtonDialog.setMessageResId(R.string.update_store_success)
        oneButtonDialog.setPrimaryButtonText(R.string.close)
        oneButtonDialog.setPrimaryClickListener() {
            oneButtonDialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        oneButtonDialog.show()
    }

    /**
     * A null result only hides the loading view and leaves the form unfilled.
     */
    override fun showStoreDetail(storeDetailResult: StoreDetailModel.Result?) {
        loadingView?.visibility = View.GONE

        storeDetailResult?.let {
            storeInfo = storeDetailResult
            fillStoreForm()
        }
    }

    /**
     * Receives the province list from the address presenter, rebuilds the spinner with the
     * placeholder first, and selects the saved province. The index is shifted by one because the
     * placeholder sits before the presenter's entries, so a match at provinceList[2] selects
     * spinner position 3.
     */
    override fun setProvinceList(provinceList: ArrayList<Province>) {
        provinces.clear()
        provinces.add(Province(null, "", getString(R.string.select_default)))
        provinces.addAll(provinceList)
        provinceSpinner?.adapter = ProvinceSpinnerAdapter(this, provinces)

        val storeInfo = storeInfo
        if (storeInfo != null) {
            for (i in provinceList.indices) {
                val provinceName = provinceList[i].provincesName
                if (TextUtils.equals(provinceName, storeInfo.storeProvince)) {
                    provinceSpinner?.setSelection(i + 1)
                    break
                }
            }
        }
        loadingView?.visibility = View.GONE
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE

        val oneButtonDialog = OneButtonDialog(this)
        oneButtonDialog.setMessageText(message)
        oneButtonDialog.setPrimaryButtonText(R.string.close)
        oneButtonDialog.setPrimaryClickListener() {
            oneButtonDialog.dismiss()
        }
        oneButtonDialog.show()
    }

    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
        // Hides the loading view and passes the message on to AuthNavigator's forced-login flow.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * Returns true only when fine location is already granted. Otherwise both branches request it
     * under code 103 and return false, and onRequestPermissionsResult picks up the answer.
     */
    private fun checkLocationPermission(): Boolean {
        if (android.Manifest.permission.ACCESS_FINE_LOCATION.let {
                ContextCompat.checkSelfPermission(
                    baseContext, it
                )
            } != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 103
                )
            } else {
                requestPermissions(
                    arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 103
                )
            }
            return false
        } else {
            return true
        }
    }

    /**
     * Picks the read permission by API level: READ_MEDIA_IMAGES from API 33 (TIRAMISU),
     * READ_EXTERNAL_STORAGE below that. Either way, a missing permission is requested under 101,
     * which opens the gallery once granted.
     */
    fun checkReadMediaPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_MEDIA_IMAGES
                    )
                ) {
                    showPermissionRationale(
                        "Select Photo", this, Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 101)
                }
                requestCode = 501
                return false
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionRationale(
                        "External storage", this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101
                    )
                }
                requestCode = 501
                return false
            }
        }
        // Returns true only when the permission is already granted.
        return true
    }

    /**
     * WRITE_EXTERNAL_STORAGE is checked only below API 34 (UPSIDE_DOWN_CAKE), and when it is
     * missing it is requested under 102.
     */
    private fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionRationale(
                        "External storage",
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
                requestCode = 501
            }
        }
        return true
    }

    /**
     * Returns true only when CAMERA is granted. Otherwise it requests the permission under 102, so
     * a grant reopens the camera through onRequestPermissionsResult.
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA
                )
            ) {
                showPermissionRationale(
                    "External storage", this, Manifest.permission.CAMERA
                )
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA), 102
                )
            }
            requestCode = 501
        } else {
            return true
        }
        return false
    }

    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"
        )
        val image = File.createTempFile(
            imageFileName, ".jpg", storageDir
        )
        photoUri = "file://" + image.absolutePath
        return image
    }

    /**
     * The picked image comes back to onActivityResult under 302.
     */
    fun openGallery() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(photoPickerIntent, 302)
    }

    /**
     * The capture intent gives the camera a FileProvider content Uri for the new file, so the
     * photo is written there and read back from photoUri.
     */
    private fun openCamera() {
        if (checkStoragePermission() && checkCameraPermission()) {
            try {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this@EditStoreActivity, "com.selvefen.lottery.agent.provider",
                        createImageFile()))
                }
                startActivityForResult(takePictureIntent, 301)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Camera and storage requests use code 102, which onRequestPermissionsResult answers with
     * openCamera; the gallery's use 101, answered with openGallery.
     */
    fun showPermissionRationale(msg: String, context: Context, permission: String) {
        (context as Activity?)?.let {
                ActivityCompat.requestPermissions(
                        context, arrayOf(permission),
                        if (permission == Manifest.permission.CAMERA || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) 102 else 101)
        }
    }

    /**
     * Matches the saved district by name against districts, which already includes the
     * placeholder, so the loop index is the spinner position itself. With no match the placeholder
     * stays selected.
     */
    private fun selectStoreDistrict() {
        val storeInfo = storeInfo
        if (districts.isEmpty() || storeInfo == null) {
            return
        }

        for (i in districts.indices) {
            val districtName = districts[i].districtsName
            if (TextUtils.equals(districtName, storeInfo.storeDistrict)) {
                if (districtSpinner !== null) {
                    districtSpinner?.setSelection(i)
                }
                break
            }
        }
    }

    /**
     * Works like selectStoreDistrict for the sub-district list. The resulting selection fills the
     * postcode through the sub-district listener.
     */
    private fun selectStoreSubDistrict() {
        val storeInfo = storeInfo
        if (subDistricts.isEmpty() || storeInfo == null) {
            return
        }

        for (i in subDistricts.indices) {
            val subDistrictName = subDistricts[i].subDistrictsName
            if (TextUtils.equals(subDistrictName, storeInfo.storeSubdistrict)) {
                if (subDistrictSpinner !== null) {
                    subDistrictSpinner?.setSelection(i)
                }
                break
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a dialog: location fix, place
     * name, both times, mobile number, store phone, then province. Phone numbers are optional: an
     * empty mobile passes, a non-empty one must be exactly 10 characters, and a non-empty store
     * phone needs at least 9. For example, "08123" fails the mobile check with length 5.
     */
    private fun validateForm(): Boolean {
        if (latitude == -1.0 || longitude == -1.0) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageResId(R.string.please_turn_on_location)
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        } else if (placeNameEdit?.text.toString().isEmpty()) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageResId(R.string.please_input_location_name)
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        } else if (openTime.isEmpty() || closeTime.isEmpty()) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageText(
                String.format(getString(R.string.error_label_validate),
                    getString(R.string.open_close_time))
            )
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        } else if (mobileEdit?.text.let {
                    if (it.isNullOrEmpty()) {
                        0
                    } else {
                        it.length
                    }
                } > 0 && mobileEdit?.text.let {
                    if (it.isNullOrEmpty()) {
                        0
                    } else {
                        it.length
                    }
                } != 10) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageText(
                String.format(getString(R.string.error_label_validate_format),
                            getString(R.string.tel_mobile))
            )
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        } else if (storePhoneEdit?.text.let {
                    if (it.isNullOrEmpty()) {
                        0
                    } else {
                        it.length
                    }
                } > 0 && storePhoneEdit?.text.let {
                    if (it.isNullOrEmpty()) {
                        0
                    } else {
                        it.length
                    }
                } < 9) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageText(
                String.format(getString(R.string.error_label_validate_format),
                        getString(R.string.tel_home))
            )
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        } else if (provinceSpinner?.selectedItemPosition == 0) {
            val oneButtonDialog = OneButtonDialog(this)
            oneButtonDialog.setMessageText(
                String.format(getString(R.string.error_label_validate),
                    getString(R.string.province))
            )
            oneButtonDialog.setPrimaryButtonText(R.string.close)
            oneButtonDialog.setPrimaryClickListener() {
                oneButtonDialog.dismiss()
            }
            oneButtonDialog.show()
            return false
        }
        return true
    }

    /**
     * Copies the saved store into the form, then fills the province spinner from the provinces
     * cached in Realm. When the cache is empty it falls back to the address presenter, which
     * answers in setProvinceList. Selecting the province starts the district and sub-district
     * restore.
     */
    private fun fillStoreForm() {
        val storeInfo = storeInfo
        if (storeInfo == null) {
            loadingView?.visibility = View.VISIBLE
            mAddressPresenter.fetchProvinces()
            return
        }

        placeNameEdit?.setText(emptyIfNull(storeInfo.storeName))

        val startTime = storeInfo.openTime
        val endTime = storeInfo.closeTime
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            openCloseTimeText?.text = ""
        } else {
            // Saved times are parsed as "HH:mm:ss", re-encoded to "HHmm" for the save body, and
            // shown as "HH:mm - HH:mm". So "08:00:00" and "17:30:00" become "0800", "1730" and
            // "08:00 - 17:30".
            val sdf = SimpleDateFormat("HH:mm:ss")
            val startDate = sdf.parse(storeInfo.openTime)
            val startCalendar = Calendar.getInstance()
            startCalendar.time = startDate
            val endDate = sdf.parse(storeInfo.closeTime)
            val endCalendar = Calendar.getInstance()
            endCalendar.time = endDate
            openTime = String.format(
                "%02d".repeat(2),
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE)
            )
            closeTime = String.format(
                "%02d".repeat(2),
                endCalendar.get(Calendar.HOUR_OF_DAY),
                endCalendar.get(Calendar.MINUTE)
            )
            openCloseTimeText?.text = (String.format(
                "%02d:%02d - %02d:%02d",
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE),
                endCalendar.get(Calendar.HOUR_OF_DAY),
                endCalendar.get(Calendar.MINUTE)
            ))
        }

        // The first phone entry goes to the mobile field and the second to the store phone field.
        val storePhone = storeInfo.phoneNo
        if (!storePhone.isNullOrEmpty()) {
            mobileEdit?.setText(emptyIfNull(storePhone[0]))
            storePhoneEdit?.setText(emptyIfNull(storePhone[1]))
        }

        addressEdit?.setText(emptyIfNull(storeInfo.storeAddress))
        postcodeEdit?.setText(emptyIfNull(storeInfo.storePostcode))
        nearestPlaceEdit?.setText(emptyIfNull(storeInfo.landmark))
        provinceSpinner?.setSelection(1)

        // Saved photos are appended to photoList, so they are shown alongside new ones and sent
        // back on save.
        val photos = storeInfo.image
        if (!photos.isNullOrEmpty()) {
            for (i in photos.indices) {
                photoList.add(photos[i])
            }
        }
        photoRecycler?.adapter?.notifyDataSetChanged()

        try {
            val realm = Realm.getDefaultInstance()
            val results = realm.where(Province::class.java).findAll()

            val provinceList = ArrayList<Province>()
            // copyFromRealm returns detached objects, so the list stays usable after
            // realm.close().
            provinceList.addAll(realm.copyFromRealm(results))
            realm.close()
            if (provinceList.isNotEmpty()) {
                provinces.clear()
                provinces.add(Province(null, "", getString(R.string.select_default)))
                provinces.addAll(provinceList)
                provinceSpinner?.adapter =
                    ProvinceSpinnerAdapter(this, provinces)

                // Uses the same i + 1 offset as setProvinceList, because the placeholder comes
                // before the cached entries.
                for (i in 0 until provinceList.size) {
                    val name = provinceList[i].provincesName
                    if (TextUtils.equals(name, storeInfo.storeProvince)) {
                        provinceSpinner?.setSelection(i + 1)
                        break
                    }
                }
            } else {
                loadingView?.visibility = View.VISIBLE
                mAddressPresenter.fetchProvinces()
            }
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Returns the string itself, or an empty string for null.
     */
    private fun emptyIfNull(string: String?): String {
        return string?.let { it }.orEmpty()
    }

    companion object
}
