/*
 * Runs a form for filing an over-price complaint, in one of two layouts chosen by the
 * isHaveLottery intent extra: ticket details plus place and agent data, or a free-text description
 * only. onCreate finds the views, attaches listeners, and then creates the province,
 * lottery-period and save helpers with this activity as their view, so their replies come back
 * through the ProvinceView, LotteryPeriodView and ComplainSaveView callbacks. The province,
 * district and sub-district spinners cascade, and each list starts with a placeholder, so position
 * 0 means no choice. A map fragment shows a pin at the device location from one-shot network and
 * GPS requests, and the fix is stored in latitude and longitude. Saving runs validateForm, asks
 * for confirmation, then passes the body from buildComplainData to the saver and closes the screen
 * on the success or offline callback.
 */
package com.selvefen.lottery.glolottery.Complain.CreateComplain

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity

import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog

import com.selvefen.lottery.agent.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import calendar.CalendarDialog

import app.complaint.ComplainSaveView
import app.complaint.ComplainSubmitter
import app.complaint.ComplainSaver

import app.complain2.SaveComplainBody

import app.security.DateUtils

import adapter.PhotoAdapter

import app.lottery.province.ProvinceListPresenter
import app.lottery.province.LotteryMasterLoader

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import app.api.model.District
import app.api.model.LotteryPeriodView
import app.api.model.LotteryPeriod
import app.api.model.ProvinceView
import app.api.model.SubDistrict
import app.api.model.Province

import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter

/**
 * Implements six callback interfaces. The date and location callbacks fill the fields that
 * buildComplainData reads at save time, while the province, period and save callbacks answer the
 * helpers created in onCreate.
 */
class ComplainOverPriceFormActivity : BaseActivity(),
    ProvinceView,
    CalendarDialog.OnDateSelectedListener,
    LocationListener,
    LotteryPeriodView,
    OnMapReadyCallback,
    ComplainSaveView{

    /**
     * Chosen draw date. Month is zero-based like Calendar.MONTH, so 2 means March, and
     * buildComplainData adds 1 when it formats the date.
     */
    var day: Int = 0
    var month: Int = 0
    var year: Int = 0
    /**
     * Picks the form variant. It is read once from the intent in onCreate and checked again by
     * validateForm and buildComplainData, so both always follow the same branch.
     */
    var isHaveLottery = false
    private var locationPresenter: ProvinceListPresenter? = null
    /**
     * Receives the finished SaveComplainBody in confirmSave; it was built with this activity as
     * its ComplainSaveView.
     */
    private var listener: ComplainSaver? = null

    private var titleView: TextView? = null
    private var calendarText: TextView? = null
    private var backView: View? = null
    private var photoList: RecyclerView? = null
    private var numberEdit: EditText? = null
    private var setEdit: EditText? = null
    private var periodEdit: EditText? = null
    private var priceEdit: EditText? = null
    private var placeNameEdit: EditText? = null
    private var detailWithoutLotteryEdit: EditText? = null
    private var detailWithoutLotteryLayout: View? = null
    private var lotteryDataLayout: View? = null
    private var contactRadioGroup: RadioGroup? = null
    private var contactRadio: RadioButton? = null
    private var dontContactRadio: RadioButton? = null
    private var contactLayout: View? = null
    private var phoneEdit: EditText? = null

    private var loadingView: View? = null
    private var scrollView: NestedScrollView? = null
    private var provinceSpinner: Spinner? = null
    private var districtSpinner: Spinner? = null
    private var subDistrictSpinner: Spinner? = null
    private var postCodeEdit: EditText? = null
    private var placeDetailEdit: EditText? = null
    private var agentNumberEdit: EditText? = null
    private var agentDetailEdit: EditText? = null
    private var agentNameEdit: EditText? = null
    private var placeMoreDetailTitle: TextView? = null
    private var placeDetailLayout: View? = null
    private var agentMoreDetailTitle: TextView? = null
    private var agentDetailLayout: View? = null
    /**
     * Set only by onCurrentPeriod and handed to CalendarDialog; it stays null until a non-null
     * period arrives.
     */
    private var currentPeriod: LotteryPeriod? = null
    private var googleMap: GoogleMap? = null
    private var presenter: LotteryMasterLoader? = null
    private var mapFragment : SupportMapFragment? = null
    /**
     * Created at most once per activity instance in onResume and never reset to null, so the GPS
     * prompt appears no more than once.
     */
    private var gpsDialog: OneButtonDialog? = null

    private var saveButton: View? = null

    private val gridSpan: Int = 1
    /**
     * Backing lists for the three spinners. Each is cleared and refilled with its placeholder
     * first, so index 0 is always the no-choice row that validateForm tests by position.
     */
    private val provinces = ArrayList<Province>()
    private val districts = ArrayList<District>()
    private val subDistricts = ArrayList<SubDistrict>()
    /**
     * Stay at -1.0 until onLocationChanged records a fix; buildComplainData sends whatever pair is
     * held at save time.
     */
    private var latitude: Double = -1.0
    private var longitude: Double = -1.0
    /**
     * Sent as the complaint type inside SaveComplainBody.ComplainData.
     */
    var complainType: String = "OVER_PRICE"

    /**
     * Must run after setContentView, because every lookup targets the inflated layout. Map loading
     * starts here and finishes in onMapReady.
     */
    override fun initView() {
        titleView = findViewById(R.id.txvTitleActionBar_ComplainOverPriceForm)
        photoList = findViewById(R.id.recPhotoRef_ComplainOverPriceForm)
        loadingView = findViewById(R.id.loadingView_ComplainOverPriceForm)
        scrollView = findViewById(R.id.nestedScroll_ComplainOverPriceForm)

        detailWithoutLotteryEdit = findViewById(R.id.edtDetailWithoutLottery_ComplainOverPriceForm)
        provinceSpinner = findViewById(R.id.spnProvince_ComplainOverPriceForm)
        districtSpinner = findViewById(R.id.spnDistrict_ComplainOverPriceForm)
        subDistrictSpinner = findViewById(R.id.spnSubDistrict_CompainOverPriceForm)
        placeDetailEdit = findViewById(R.id.edtPlaceDetail_ComplainOverPriceForm)
        placeNameEdit = findViewById(R.id.edtPlaceName_ComplainOverPriceForm)
        priceEdit = findViewById(R.id.edtPrice_ComplainOverPriceForm)
        periodEdit = findViewById(R.id.edtPeriod_ComplainOverPriceForm)
        setEdit = findViewById(R.id.edtSet_ComplainOverPriceForm)
        numberEdit = findViewById(R.id.edtNumber_ComplainOverPriceForm)
        detailWithoutLotteryLayout = findViewById(R.id.conDetailWithoutLottery_ComplainOverPriceForm)
        lotteryDataLayout = findViewById(R.id.conLotteryData_ComplainOverPriceForm)
        calendarText = findViewById(R.id.txvCalendar_ComplainOverPriceForm)
        backView = findViewById(R.id.imvBack_ComplainOverPriceForm)
        placeMoreDetailTitle = findViewById(R.id.txvTitlePlaceMoreDetail_ComplainOverPriceForm)
        agentMoreDetailTitle = findViewById(R.id.txvTitleAgentMoreDetail_ComplainOverPriceForm)
        placeDetailLayout = findViewById(R.id.conDetailLocationOption_ComplainOverPriceForm)
        saveButton = findViewById(R.id.btnSave_ComplainOverPriceForm)
        agentNumberEdit = findViewById(R.id.edtAgentNumber_ComplainOverPriceForm)
        agentDetailEdit = findViewById(R.id.edtAgentDetail_ComplainOverPriceForm)
        agentNameEdit = findViewById(R.id.edtNameAgent_ComplainOverPriceForm)
        agentDetailLayout = findViewById(R.id.conAgentDetail_ComplainOverPriceForm)
        postCodeEdit = findViewById(R.id.edtPostCode_ComplainOverPriceForm)

        contactRadioGroup = findViewById(R.id.rdgAllowContact_ComplainForm)
        phoneEdit = findViewById(R.id.edtPhone_CompainForm)
        contactRadio = findViewById(R.id.rdoContact_ComplainForm)
        dontContactRadio = findViewById(R.id.rdoDontContact_ComplainForm)
        contactLayout = findViewById(R.id.llyContact_ComplainForm)

        // Photos scroll in a single horizontal row.
        photoList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        photoList?.adapter = PhotoAdapter(this, getPhotoList(), gridSpan, 5, this)
        // The cast is to a nullable type, so a layout without this fragment leaves mapFragment
        // null and map loading is skipped.
        mapFragment = supportFragmentManager.findFragmentById(R.id.mapView_ComplainOverPriceForm) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * Installs every view listener. It is called after initView, so all the views have already
     * been found.
     */
    override fun onClickEvent() {
        backView?.setOnClickListener { v -> onBackClicked(this, v) }
        calendarText?.setOnClickListener { v->onDateClicked(this,v) }
        provinceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // A placeholder province carries a null or empty code. Choosing it resets the
                // district list to just its placeholder and disables that spinner, so no district
                // can be picked without a province.
                val selected = provinceSpinner?.selectedItem as Province
                if (selected.provincesCode.isNullOrEmpty()) {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    districtSpinner?.adapter = DistrictSpinnerAdapter(this@ComplainOverPriceFormActivity, districts)
                    districtSpinner?.isEnabled = false
                } else {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    // The district list is rebuilt with the placeholder at index 0, followed by
                    // this province's districts; a province with 3 districts gives 4 rows.
                    districts.addAll(selected.districts!!.toList())
                    districtSpinner?.adapter = DistrictSpinnerAdapter(this@ComplainOverPriceFormActivity, districts)
                    // Restores the normal spinner background once a real province is chosen.
                    provinceSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    districtSpinner?.isEnabled = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        districtSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val selected = districtSpinner?.selectedItem as District
                // Same cascade one level down. A placeholder district empties the sub-district
                // list to its placeholder and disables that spinner.
                if (selected.districtsCode.isNullOrEmpty()) {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistrictSpinner?.isEnabled = false
                    subDistrictSpinner?.adapter = SubDistrictSpinnerAdapter(this@ComplainOverPriceFormActivity, subDistricts)
                } else {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    // The sub-district list is rebuilt with the placeholder first, followed by the
                    // chosen district's sub-districts.
                    subDistricts.addAll(selected.subDistricts)
                    subDistrictSpinner?.adapter = SubDistrictSpinnerAdapter(this@ComplainOverPriceFormActivity, subDistricts)
                    subDistrictSpinner?.isEnabled = true
                    districtSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        subDistrictSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val selected = subDistrictSpinner?.selectedItem as SubDistrict
                // A real sub-district fills the postcode field from its own postcode; the
                // placeholder clears the field again.
                if (!selected.subDistrictsCode.isNullOrEmpty()) {
                    postCodeEdit?.setText(selected.postcode)
                    subDistrictSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                } else {
                    postCodeEdit?.setText("")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        placeMoreDetailTitle?.setOnClickListener { v-> onPlaceDetailToggled(this, v) }
        agentMoreDetailTitle?.setOnClickListener { v-> onAgentDetailToggled(this, v) }
        saveButton?.setOnClickListener { v-> onSaveClicked(this, v) }
        contactRadioGroup?.setOnCheckedChangeListener { group, checkedId -> onContactChanged(this, group, checkedId) }

    }

    /**
     * Order matters here. Views are found first, then map state is restored, then listeners are
     * attached, and the helpers are built before fetchProvinces so that the reply can reach
     * setProvinceList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_over_price_form)
        initView()
        initMap(savedInstanceState)
        onClickEvent()
        locationPresenter = ProvinceListPresenter(this, this)
        presenter = LotteryMasterLoader(this, this)
        listener = ComplainSubmitter(this, this)
        locationPresenter?.fetchProvinces()

        // Without extras neither branch runs, so isHaveLottery stays false and both sections keep
        // the visibility set in the layout.
        if (intent != null && intent.extras != null) {
            isHaveLottery = intent.getBooleanExtra("isHaveLottery", false)
            if (isHaveLottery) {
                titleView?.text = getString(R.string.over_price_have_lottery)
                detailWithoutLotteryLayout?.visibility = View.GONE
                lotteryDataLayout?.visibility = View.VISIBLE
                // No ticket number was passed in, so the ticket fields stay editable and the
                // period for today's date is requested.
                if (!intent.hasExtra("number")) {
                    val calendar = Calendar.getInstance()
                    // Today is sent as the year plus a two-digit month and day. Calendar.MONTH is
                    // zero-based, so 5 March 2024 becomes "2024", "03", "05".
                    presenter?.fetchLotteryMaster(2, calendar.get(Calendar.YEAR).toString(), String.format("%02d", calendar.get(Calendar.MONTH)+1), String.format("%02d", calendar[Calendar.DAY_OF_MONTH]))

                    calendarText?.isEnabled = true
                    numberEdit?.isEnabled = true
                    setEdit?.isEnabled = true
                    periodEdit?.isEnabled = true
                } else {
                    // A ticket was passed in, so the date, number, set and period fields are
                    // locked and filled from the extras.
                    calendarText?.isEnabled = false
                    numberEdit?.isEnabled = false
                    setEdit?.isEnabled = false
                    periodEdit?.isEnabled = false

                    day = intent.getIntExtra("date", 0)
                    // The month extra is one-based and is shifted to zero-based here; a missing
                    // extra gives 1 - 1 = 0.
                    month = intent.getIntExtra("month", 1) - 1
                    year = intent.getIntExtra("year", 0)
                    // Shows the day, the full month name and year + 543. Date 5, month extra 3 and
                    // year 2024 show as 5, the third name in the array, and 2567.
                    calendarText?.text = (day.toString() + " "
                            + resources.getStringArray(R.array.month_full_name)[month]
                            + " " + (year + 543))
                    numberEdit?.setText(intent.getStringExtra("number").toString())
                    setEdit?.setText(intent.getStringExtra("set").toString())
                    periodEdit?.setText(intent.getStringExtra("period").toString())
                }

            } else {
                detailWithoutLotteryLayout?.visibility = View.VISIBLE
                lotteryDataLayout?.visibility = View.GONE
                titleView?.text = getString(R.string.over_price_not_have_lottery)
            }
        }
    }

    /**
     * Ignores null. Otherwise it stores the period and copies its date parts into day, month and
     * year, turning the one-based month into zero-based ("03" becomes 2), so CalendarDialog opens
     * on that date.
     */
    override fun onCurrentPeriod(current: LotteryPeriod?) {
        if (current != null) {
            currentPeriod = current
            day = current.date?.toInt()!!
            month = current.month?.toInt()!! - 1
            year = current.year?.toInt()!!
        }
    }

    override fun onGetMonth(result: ArrayList<LotteryPeriod>) {
    }

    override fun onGetLast3(subList: ArrayList<LotteryPeriod>, date: String, month: String, year: String) {
    }

    override fun onPeriodByLottery(data: LotteryPeriod, qrcode: String) {

    }

    /**
     * Location updates start here only if permission is already held. Otherwise the request made
     * by checkLocationPermission ends in onRequestPermissionsResult, which starts them.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        if (checkLocationPermission()) {
            requestLocationUpdates()
        }

        googleMap?.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        googleMap?.getUiSettings()?.setCompassEnabled(false)
        googleMap?.getUiSettings()?.setMyLocationButtonEnabled(true)
        googleMap?.setTrafficEnabled(false)
        googleMap?.setIndoorEnabled(false)
        googleMap?.setBuildingsEnabled(true)
        // Tapping the map only hides the keyboard; the pin and the stored coordinates do not
        // change.
        googleMap?.setOnMapClickListener { latLng -> onMapPointSelected(this,latLng) }
    }

    /**
     * An empty message finishes the screen at once with RESULT_OK. Any other message is shown
     * first, and finishOk closes the screen when the dialog button is pressed.
     */
    override fun onSaveSuccess(message: String) {
        if (message.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val finishDialog = OneButtonDialog(this)
            finishDialog.setMessageText(message)
            finishDialog.setPrimaryButtonText(R.string.close)
            finishDialog.setPrimaryClickListener { v-> finishOk(finishDialog, this, v) }
            finishDialog.show()
        }
    }

    override fun forceLogout(message: String) {
    }

    /**
     * Hides the loading overlay shown by confirmSave and keeps the form open, so the user can
     * press save again.
     */
    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        val errorDialog = OneButtonDialog(this)
        errorDialog.setMessageText(message)
        errorDialog.setPrimaryButtonText(R.string.close)
        errorDialog.setPrimaryClickListener{ v->dismissErrorDialog(errorDialog, v) }
        errorDialog.show()
    }

    /**
     * An offline save also closes the screen, but through finishCancel with result code 1 instead
     * of RESULT_OK, so the caller can tell the two outcomes apart.
     */
    override fun onSavedOffline(message: String) {
        loadingView?.visibility = View.GONE
        val finishDialog = OneButtonDialog(this)
        finishDialog.setMessageText(message)
        finishDialog.setPrimaryButtonText(R.string.close)
        finishDialog.setPrimaryClickListener { v-> finishCancel(finishDialog, this, v) }
        finishDialog.show()
    }

    /**
     * Redraws the photo row from its adapter's current data.
     */
    override fun refreshPhotoList() {
        photoList?.adapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the province list with a placeholder at index 0, which validateForm treats as no
     * choice through selectedItemPosition <= 0.
     */
    override fun setProvinceList(provinceList: ArrayList<Province>) {
        provinces.clear()
        provinces.add(Province(null, "", getString(R.string.select_default)))
        provinces.addAll(provinceList)
        provinceSpinner?.adapter = ProvinceSpinnerAdapter(this, provinces)
    }

    /**
     * Each fix clears every marker, drops a single pin, centres the camera at zoom 17 and stores
     * the coordinates for the save body. Both the network and the GPS single requests may answer,
     * so a later fix overwrites an earlier one.
     */
    override fun onLocationChanged(location: Location) {
        val icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pin)
        val latLng = LatLng(location.latitude, location.longitude)
        googleMap?.clear()
        googleMap?.addMarker(MarkerOptions().icon(icon).position(latLng))
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 17.0F))
        googleMap?.moveCamera(update)

        latitude = latLng.latitude
        longitude = latLng.longitude
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 103 is the location permission request code
        if (103 == requestCode) {
            // Updates are requested whatever the grant result. If permission was refused,
            // requestLocationUpdates catches the SecurityException and only logs it.
            requestLocationUpdates()
        }
    }

    /**
     * Checks GPS on every resume; the prompt appears only when GPS is off and no prompt has been
     * created before.
     */
    override fun onResume() {
        super.onResume()
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (!isGpsOn && gpsDialog == null) {
            gpsDialog = OneButtonDialog(this)
            gpsDialog!!.setMessageResId(R.string.open_gps)
            gpsDialog!!.setPrimaryButtonText(R.string.gotp_gps_setting)
            gpsDialog!!.setPrimaryClickListener { v -> openLocationSettings(this, v) }

            gpsDialog!!.show()
        }
    }

    /**
     * Cancels any pending single updates, so the location manager stops calling back into this
     * listener.
     */
    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    /**
     * The month arrives zero-based and is stored as is, and calendar.set uses it directly. The
     * text shows the day and the Thai month name followed by year + 543, so (2024, 2, 5) gives 5
     * March with 2567.
     */
    override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        this.month = month
        this.day = dayOfMonth
        this.year = year
        val calendar = Calendar.getInstance()
        calendar.set(this.year, this.month, this.day)
        val simpleDateFormat = SimpleDateFormat("d MMMM", Locale("th", "TH"))
        val dateText = simpleDateFormat.format(calendar.time)
        calendarText?.text = ("$dateText ${(this.year + 543)}")
    }

    /**
     * Runs only when the activity is re-created: it forwards the saved state to the map fragment
     * and resumes it. initView must have set mapFragment first.
     */
    fun initMap(savedInstanceState: Bundle?) {
        if ( savedInstanceState != null) {
            mapFragment?.onCreate(savedInstanceState)
            mapFragment?.onResume()
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request with
     * code 103 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    fun checkLocationPermission() :Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            val permissionList = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            // Both branches make the same request; one goes through ActivityCompat and the other
            // through the activity's own requestPermissions.
            if (shouldRequest) {
                ActivityCompat.requestPermissions(this, permissionList, 103)
            } else {
                requestPermissions(permissionList, 103)
            }
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one dialog and
     * returns false. Only a form that passes every check returns true.
     */
    fun validateForm(): Boolean {
        if (isHaveLottery) {
            val dateString = calendarText?.text.toString()
            // The date row has no field to focus, so the form is scrolled to the top before the
            // dialog appears.
            if (dateString.isEmpty()) {
                scrollView?.smoothScrollTo(0, 0)
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.period_prize)), null)
                return false
            }

            //Lottery Number
            var number = numberEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.lottery_number)), numberEdit)
                return false
            }
            // The ticket number must be exactly six characters; 12345 fails and 123456 passes.
            if (number.length != 6) {
                showValidationError(String.format(getString(R.string.error_label_validate_format), getString(R.string.lottery_number)), numberEdit)
                return false
            }

            //Period Number
            number = periodEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.round_no)), periodEdit)
                return false
            }

            //Set Number
            number = setEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.prize_no)), setEdit)
                return false
            }

            //Price
            number = priceEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.price)), priceEdit)
                return false
            } else {
                // The price must be above 80, so 80 is rejected and 81 passes.
                val price = Integer.parseInt(number)
                if (price <= 80) {
                    showValidationError(getString(R.string.price_not_over), priceEdit)
                    return false
                }
            }

            //Place Detail
            number = placeNameEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.place_name)), placeNameEdit)
                return false
            }

            number = placeDetailEdit?.text.toString()
            if (number.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.place_location_detail)), placeDetailEdit)
                return false
            }

            // Index 0 of each spinner is the placeholder, so position 0 means nothing is chosen.
            // These errors pass no field, so the form is scrolled to the spinner before the dialog
            // appears.
            if (provinceSpinner != null && provinceSpinner!!.selectedItemPosition <= 0) {
                scrollView?.smoothScrollTo(0, provinceSpinner!!.top)
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.province)), null)
                return false
            }

            if (districtSpinner != null && districtSpinner!!.selectedItemPosition == 0) {
                scrollView?.smoothScrollTo(0, districtSpinner!!.top)
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.district)), null)
                return false
            }

            // The agent number is optional, but when it is given it needs at least 8 characters.
            if (agentNumberEdit?.text!!.isNotEmpty() && agentNumberEdit?.text.toString().length < 8) {
                showValidationError(String.format(getString(R.string.error_label_validate_format), getString(R.string.agent_number)), agentNumberEdit)
                return false
            }

            // A phone number is required only when contact is allowed. It must start with 0 and
            // have at least 10 characters, so 0812345678 passes and 812345678 fails.
            if (contactRadio!!.isChecked){
                if(!phoneEdit?.text.toString().startsWith("0") || phoneEdit?.text.toString().length < 10){
                    showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.mobile_phone)), phoneEdit)
                    return false
                }
            }

        } else {
            // Without a ticket, only the description, province, district and phone rules apply.
            // The description is trimmed, so text of only spaces counts as empty.
            val detail = detailWithoutLotteryEdit?.text.toString().trim()
            if (detail.isEmpty()) {
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.detail)), detailWithoutLotteryEdit)
                return false
            }

            if (provinceSpinner != null && provinceSpinner!!.selectedItemPosition <= 0) {
                scrollView?.smoothScrollTo(0, provinceSpinner!!.top)
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.province)), null)
                return false
            }

            if (districtSpinner != null && districtSpinner!!.selectedItemPosition == 0) {
                scrollView?.smoothScrollTo(0, districtSpinner!!.top)
                showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.district)), null)
                return false
            }

            if (contactRadio!!.isChecked){
                if(!phoneEdit?.text.toString().startsWith("0") || phoneEdit?.text.toString().length < 10){
                    showValidationError(String.format(getString(R.string.error_label_validate), getString(R.string.mobile_phone)), phoneEdit)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Reads the current state of every field into one body. Each spinner must already hold an
     * adapter with at least its placeholder row. The ticket fields are sent in both layouts,
     * carrying whatever text they hold.
     */
    fun buildComplainData(): SaveComplainBody {
        val complain = SaveComplainBody.ComplainData(phoneEdit?.text.toString(), detailWithoutLotteryEdit?.text.toString(), getPhotoList(), complainType)
        val selectedProvince = provinceSpinner?.selectedItem as Province
        val selectedDistrict = districtSpinner?.selectedItem as District
        val selectedSubDistrict = subDistrictSpinner?.selectedItem as SubDistrict
        var complainDate = ""
        if (isHaveLottery) {
            // The date goes out as yyyyMMdd with the zero-based month shifted up, so year 2024,
            // month 2 and day 5 give 20240305. Without a ticket the date stays empty.
            complainDate = String.format("%d%02d%02d", year, month + 1, day)
        }

        val number = numberEdit?.text.toString()
        val setNumber = setEdit?.text.toString()
        val period = periodEdit?.text.toString()
        val price = priceEdit?.text.toString()
        val place = placeNameEdit?.text.toString()
        val placeDetail = placeDetailEdit?.text.toString()
        // Names are sent, not codes, and a placeholder selection becomes an empty string.
        val province = if(selectedProvince.provincesCode.isNullOrEmpty()) "" else selectedProvince.provincesName.toString()
        val district = if(selectedDistrict.districtsCode.isNullOrEmpty()) "" else selectedDistrict.districtsName.toString()
        val subDistrict = if(selectedSubDistrict.subDistrictsCode.isNullOrEmpty()) "" else selectedSubDistrict.subDistrictsName.toString()
        val postCode = selectedSubDistrict.postcode.toString()
        val agentCode = agentNumberEdit?.text.toString()
        val agentDetail = agentDetailEdit?.text.toString()
        val agentName = agentNameEdit?.text.toString()
        // The has-ticket flag is encoded as 1 or 0.
        val lotteryData = SaveComplainBody.LotteryData(setNumber, agentCode, agentDetail, agentName, if(isHaveLottery) 1 else 0, complainDate, number, period, placeDetail, district,  latitude, longitude, place, postCode, province, subDistrict, price)
        // The current time, formatted by DateUtils, goes into the body beside the complaint and
        // ticket parts.
        val tzValue = DateUtils.instance.formatDefaultDate(Calendar.getInstance().time)

        return SaveComplainBody(complain, tzValue, lotteryData)
    }

    /**
     * Asks for one fix from the network provider and one from GPS, both delivered on the main
     * thread to onLocationChanged. Without permission the SecurityException is logged and no pin
     * appears.
     */
    fun requestLocationUpdates() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null) {
            try {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper())
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper())
            } catch (se: SecurityException) {
                Log.d("myTag", "Security Exception, no location available")
            }
        }
    }

    private fun onBackClicked(activity: ComplainOverPriceFormActivity, view: View) {
        activity.onBackPressed()
    }

    private fun onDateClicked(activity: ComplainOverPriceFormActivity, view: View) {
        // Opens the calendar on the stored day, month and year and passes currentPeriod along; the
        // chosen date comes back through onDateSelected.
        val calendarDialog = CalendarDialog(activity, activity.day, activity.month, activity.year, activity.currentPeriod, activity)
        calendarDialog.show(activity.supportFragmentManager, calendarDialog.tag)
    }

    /**
     * Shows or hides the place detail section and swaps the arrow icon to match the new state.
     */
    private fun onPlaceDetailToggled(
        activity: ComplainOverPriceFormActivity,
        view: View
    ) {
        if(activity.placeDetailLayout?.visibility == View.VISIBLE) {
            activity.placeDetailLayout?.visibility = View.GONE
            activity.placeMoreDetailTitle?.setCompoundDrawablesWithIntrinsicBounds( null, null, activity.resources.getDrawable(R.drawable.icon_expand2, activity.theme), null)
        } else {
            activity.placeDetailLayout?.visibility = View.VISIBLE
            activity.placeMoreDetailTitle?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                activity.resources.getDrawable(R.drawable.icon_unexpand2, activity.theme),
                null
            )
        }
    }

    /**
     * Shows or hides the agent detail section, with the same icon swap as the place section.
     */
    private fun onAgentDetailToggled(
        activity: ComplainOverPriceFormActivity,
        view: View
    ) {
        if(activity.agentDetailLayout?.visibility == View.VISIBLE) {
            activity.agentDetailLayout?.visibility = View.GONE
            activity.agentMoreDetailTitle?.setCompoundDrawablesWithIntrinsicBounds( null, null, activity.resources.getDrawable(R.drawable.icon_expand2, activity.theme), null)
        } else {
            activity.agentDetailLayout?.visibility = View.VISIBLE
            activity.agentMoreDetailTitle?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                activity.resources.getDrawable(R.drawable.icon_unexpand2, activity.theme),
                null
            )
        }
    }

    /**
     * Nothing is saved until validation passes and the user confirms in the two-button dialog; the
     * cancel button only closes the dialog.
     */
    private fun onSaveClicked(activity: ComplainOverPriceFormActivity, view: View) {
        if(activity.validateForm()) {
            val alertDialog = TwoButtonDialog(activity)
            alertDialog.setMessageRes(R.string.save_conplain_msg)
            alertDialog.setCancelText(R.string.recheck_again)
            alertDialog.setOkText(R.string.save)
            alertDialog.setCancelListener { v: View -> dismissDialog(alertDialog, v) }
            alertDialog.setOkListener { v: View -> confirmSave(alertDialog, activity, v) }
            alertDialog.show()
        }
    }

    private fun dismissDialog(alertDialog: TwoButtonDialog, view: View) { alertDialog.dismiss() }

    /**
     * Shows the loading overlay before handing the body to the saver; onError and onSavedOffline
     * hide it again.
     */
    private fun confirmSave(alertDialog: TwoButtonDialog, activity: ComplainOverPriceFormActivity, view: View) {
        alertDialog.dismiss()
        activity.loadingView?.visibility = View.VISIBLE
        activity.listener?.saveComplain(activity.buildComplainData())
    }

    /**
     * The phone field is cleared on every change, so switching away and back discards a number
     * already typed.
     */
    private fun onContactChanged(activity: ComplainOverPriceFormActivity, group: RadioGroup, checkedId: Int) {
        if(checkedId == activity.contactRadio?.id) {
            activity.contactLayout?.visibility = View.VISIBLE
            activity.phoneEdit?.setText("")
        } else {
            activity.contactLayout?.visibility = View.GONE
            activity.phoneEdit?.setText("")
        }
    }

    /**
     * editText is null for the date and spinner checks; closing the dialog then only dismisses it.
     */
    fun showValidationError(message:String, editText: EditText?) {
        val alertDialog = OneButtonDialog(this)
        alertDialog.setMessageText(message)
        alertDialog.setPrimaryButtonText(R.string.close)
        alertDialog.setPrimaryClickListener { v -> focusErrorField(alertDialog,editText, this, v) }

        alertDialog.show()
    }

    private fun dismissErrorDialog(alertDialog: OneButtonDialog, view: View) { alertDialog.dismiss() }

    private fun onMapPointSelected(activity: ComplainOverPriceFormActivity, latLng: LatLng) {
        activity.hideKeyboard(activity)
    }

    /**
     * Dismisses the GPS prompt and opens the system location settings. Because gpsDialog stays
     * set, the next onResume does not show the prompt again.
     */
    private fun openLocationSettings(activity: ComplainOverPriceFormActivity, view: View) {
        activity.gpsDialog!!.dismiss()
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Used after a save success that carries a message; it closes the dialog and the screen with
     * RESULT_OK.
     */
    private fun finishOk(finishDialog: OneButtonDialog, activity: ComplainOverPriceFormActivity, view: View) {
        finishDialog.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun finishCancel(finishDialog: OneButtonDialog, activity: ComplainOverPriceFormActivity, view: View) {
        finishDialog.dismiss()
        activity.setResult(1)
        activity.finish()
    }

    /**
     * Focuses the failing field, asks the keyboard to show, and scrolls the form to the field's
     * top so that it is visible.
     */
    private fun focusErrorField(errorDialog: OneButtonDialog, editText: EditText?, activity: ComplainOverPriceFormActivity, view: View) {
        errorDialog.dismiss()
        if (editText != null) {
            editText!!.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            activity.scrollView?.scrollTo(0, editText!!.top)
        }
    }

    /**
     * Uses the window token of the focused view; with no focus the token is null, and any
     * NullPointerException is swallowed.
     */
    fun hideKeyboard(context: Activity) {
        try {
            val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = context.currentFocus
            val thisToken = view?.windowToken
            imm.hideSoftInputFromWindow(thisToken, 0)
        } catch (ne: NullPointerException) {
        }
    }

}
