/*
 * Collects a place description: a map pinned at one network location fix, a name and free-text
 * address, and linked province, district and sub-district spinners that fill in the postcode.
 * onViewCreated binds the views, attaches the selection listeners, then asks ProvinceListPresenter
 * for provinces; setProvinceList fills the province spinner, and each real choice rebuilds the
 * list one level down with a placeholder at index 0. The map arrives in onMapReady, which requests
 * one fix; onLocationChanged pins it and stores the coordinates. placeBundle then packs the
 * current text, spinner and coordinate values for callers, using empty strings where nothing real
 * is chosen.
 */
package app.dratelin

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.model.District
import app.api.model.Province
import app.api.model.ProvinceView
import app.api.model.SubDistrict
import app.dialog.OneButtonDialog
import app.lottery.province.ProvinceListPresenter
import com.selvefen.lottery.agent.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import spinner.DistrictSpinnerAdapter
import spinner.ProvinceSpinnerAdapter
import spinner.SubDistrictSpinnerAdapter

/**
 * Acts as the presenter's ProvinceView, as the LocationManager listener that receives the single
 * fix, and as the map-ready callback of the child map fragment.
 */
class LocationLotteryFragment : BaseScanFragment() , ProvinceView , LocationListener, OnMapReadyCallback {

    private var otherAddressLayout : ConstraintLayout? = null
    private var provinceSpinner : Spinner? = null
    private var loadingView : View? = null
    private var rootView : View? = null

    private var presenter : ProvinceListPresenter? = null

    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var gpsDialog: OneButtonDialog? = null

    private var moreDetailView : TextView? = null
    private var locationNameEdit : EditText? = null
    private var subDistrictSpinner : Spinner? = null
    private var sectionLabel : TextView? = null
    private var addressEdit : EditText? = null
    private var districtSpinner : Spinner? = null
    private var postcodeEdit : EditText? = null

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Backing lists for the spinner adapters; each is cleared and refilled, starting with a
     * placeholder entry, before a new adapter is set on it.
     */
    private val provinces = ArrayList<Province>()
    private val districts = ArrayList<District>()
    private val subDistricts = ArrayList<SubDistrict>()

    /**
     * Each flag stays true until an entry with a non-empty code is chosen at that level; only the
     * province flag changes behaviour, by holding back the step report for placeholder selections
     * made before any real province was picked.
     */
    private var firstDistrictSelection = true
    private var firstProvinceSelection = true
    private var firstSubDistrictSelection = true

    /**
     * Both stay at -1.0 until onLocationChanged stores a fix, so placeBundle reports -1.0 for both
     * when no location has arrived.
     */
    private var latitude = -1.0
    private var longitude = -1.0

    /**
     * Built fresh on every read from the current widget state. Keys are placeName, placeLat,
     * placeLong, address, placeProvince, placeDistrict, placeSubdistrict and postcode.
     */
    val placeBundle : Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("placeName", locationNameEdit?.text.toString())
            bundle.putDouble("placeLat", latitude)
            bundle.putDouble("placeLong", longitude)
            bundle.putString("address", addressEdit?.text.toString())

            // Unlike district and sub-district below, the province name is taken for any selected
            // item, the placeholder at position 0 included.
            if (provinceSpinner?.selectedItem != null) {
                val province = provinceSpinner?.selectedItem as Province
                bundle.putString("placeProvince", province.provincesName)
            } else {
                bundle.putString("placeProvince", "")
            }

            if (districtSpinner?.selectedItem != null) {
                // Position 0 is the placeholder added by the province or district listener, so it
                // is written as an empty string rather than its display text.
                if (districtSpinner?.selectedItemPosition!! > 0) {
                    val district = districtSpinner?.selectedItem as District
                    bundle.putString("placeDistrict", district.districtsName)
                }
                else{
                    bundle.putString("placeDistrict", "")

                }
            } else { bundle.putString("placeDistrict", "") }

            if (subDistrictSpinner?.selectedItem != null) {
                if (subDistrictSpinner?.selectedItemPosition!! > 0) {

                    val subdistrict = subDistrictSpinner?.selectedItem as SubDistrict
                    bundle.putString("placeSubdistrict", subdistrict.subDistrictsName)
                }
                else{
                    bundle.putString("placeSubdistrict", "")

                }
            } else { bundle.putString("placeSubdistrict", "") }

            bundle.putString("postcode", postcodeEdit?.text.toString())
            return bundle
        }

    val isProvinceSelected : Boolean
        get() = hasProvinceSelected()


    /**
     * Index 0, the placeholder inserted by setProvinceList, and no selection at all count as not
     * selected.
     */
    fun hasProvinceSelected() : Boolean {
        if ((provinceSpinner?.selectedItemPosition ?: -1) <= 0) {
            return false
        }
        return true
    }

    /**
     * Reuses the first inflated hierarchy when the view is created again, so typed text and
     * spinner contents carry over to the new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = if (rootView == null) {
            // Inflate the layout for this fragment
            inflater.inflate(R.layout.fragment_location_lottery, container, false)
        } else {
            rootView
        }
        return rootView
    }

    /**
     * Stops location callbacks to this fragment before the view goes away, so a late fix does not
     * reach onLocationChanged after teardown.
     */
    override fun onDestroyView() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(this)
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Only hides the loading indicator, the same as onError.
     */
    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
    }

    /**
     * Must run before onClickEvent, which attaches listeners to the views found here. getMapAsync
     * leads to onMapReady once the map is available.
     */
    override fun initView() {
        moreDetailView = rootView?.findViewById<View>(R.id.txvMoreDetail_LocationLottery) as TextView
        locationNameEdit = rootView?.findViewById<View>(R.id.edtLocationName_LocationLottery) as EditText
        subDistrictSpinner = rootView?.findViewById<View>(R.id.spnSubDistrict_LocationLottery) as Spinner
        sectionLabel = rootView?.findViewById<View>(R.id.textView95) as TextView
        addressEdit = rootView?.findViewById<View>(R.id.edtLocationAddress_LocationLottery) as EditText
        districtSpinner = rootView?.findViewById<View>(R.id.spnDistrict_LocationLottery) as Spinner
        postcodeEdit = rootView?.findViewById<View>(R.id.edtLocationPostCode_LocationLottery) as EditText
        otherAddressLayout = rootView?.findViewById<View>(R.id.conOtherAddress_LocationLottery) as ConstraintLayout
        provinceSpinner = rootView?.findViewById<View>(R.id.spnProvince_LocationLottery) as Spinner
        loadingView = rootView?.findViewById<View>(R.id.loading_LocationLottery) as View
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView_LocationLottery) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * Only request code 103 triggers a fresh fix; the grant results are not checked here, and a
     * still-missing permission ends in the SecurityException caught by requestLocation.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (103 == requestCode) {
            requestLocation()
        }
    }

    /**
     * Shows the GPS prompt only when the GPS provider is off. Because gpsDialog is never reset to
     * null, the prompt appears at most once per fragment instance.
     */
    override fun onResume() {
        super.onResume()
        val lm = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && gpsDialog == null) {
            gpsDialog = OneButtonDialog(activity!!).apply {
                setMessageResId(R.string.open_gps)
                setPrimaryButtonText(R.string.gotp_gps_setting)
                // Dismisses the prompt, then opens the system location settings screen.
                setPrimaryClickListener {
                    gpsDialog!!.dismiss()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
                show()
            }
        }
    }

    /**
     * Asks the network provider for one update, delivered on the main looper to onLocationChanged;
     * there is no continuous tracking.
     */
    fun requestLocation() {
        val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null) {
            try {
                locationManager.requestSingleUpdate(
                    LocationManager.NETWORK_PROVIDER, this,
                    Looper.getMainLooper()
                )
            } catch (e: SecurityException) {
                Log.d("myTag", "Security Exception, no location available")
            }
        }
    }

    override fun onClickEvent() {
        // Choosing the province placeholder empties the district list to its own placeholder and
        // disables that spinner. A real province loads its districts after a placeholder at index
        // 0, enables the spinner and reports step 1 with 1.
        provinceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position : Int, id: Long) {
                val selectedInfo = provinceSpinner?.selectedItem as Province
                if (selectedInfo.provincesCode.isNullOrEmpty()) {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    districtSpinner?.isEnabled = false
                    districtSpinner?.adapter =
                        DistrictSpinnerAdapter(activity!!, districts)
                    // Reports step 1 with 0 only if a real province had been picked earlier, so
                    // the initial placeholder selection sends no report.
                    if (!firstProvinceSelection) {
                        stepListener?.onStepChanged(1, 0)
                    }
                } else {
                    districts.clear()
                    districts.add(District("", getString(R.string.select_default)))
                    districts.addAll(selectedInfo.districts!!.toList())
                    districtSpinner?.isEnabled = true
                    districtSpinner?.adapter =
                        DistrictSpinnerAdapter(activity!!, districts)
                    // A valid choice sets the spinner background to the standard spinner drawable.
                    provinceSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    firstProvinceSelection = false
                    stepListener?.onStepChanged(1, 1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Mirrors the province listener one level down: the placeholder disables the sub-district
        // spinner, and a real district loads its sub-districts after a placeholder. Replacing the
        // adapter drops any earlier sub-district choice. No step is reported at this level.
        districtSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position : Int, id: Long) {
                val selectedInfo = districtSpinner?.selectedItem as District
                if (selectedInfo.districtsCode.isNullOrEmpty()) {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistrictSpinner?.isEnabled = false
                    subDistrictSpinner?.adapter =
                        SubDistrictSpinnerAdapter(activity!!, subDistricts)
                    if (!firstDistrictSelection) {
                    }
                } else {
                    subDistricts.clear()
                    subDistricts.add(SubDistrict("", getString(R.string.select_default)))
                    subDistricts.addAll(selectedInfo.subDistricts)
                    subDistrictSpinner?.isEnabled = true
                    subDistrictSpinner?.adapter =
                        SubDistrictSpinnerAdapter(activity!!, subDistricts)
                    districtSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    firstDistrictSelection = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The placeholder clears the postcode field; a real sub-district writes its own postcode
        // into it, overwriting anything typed there.
        subDistrictSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedInfo = subDistrictSpinner?.selectedItem as SubDistrict
                if (selectedInfo.subDistrictsCode.isNullOrEmpty()) {
                    if (!firstSubDistrictSelection) {
                    }
                    postcodeEdit?.setText("")
                } else {
                    firstSubDistrictSelection = false
                    subDistrictSpinner?.background = resources.getDrawable(R.drawable.spinner_view_bg)
                    postcodeEdit?.setText(selectedInfo.postcode)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Toggles the extra address section and swaps the end icon: expand when the section is now
        // hidden, unexpand when it is shown.
        moreDetailView?.setOnClickListener {
            val hideIt = otherAddressLayout?.visibility == View.VISIBLE
            val icon = if (hideIt) {
                otherAddressLayout?.visibility = View.GONE
                R.drawable.icon_expand2
            } else {
                otherAddressLayout?.visibility = View.VISIBLE
                R.drawable.icon_unexpand2
            }
            moreDetailView?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(icon), null
            )
        }
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
    }

    /**
     * Clears the map first so only the latest pin is shown, centres on it at zoom 17, then keeps
     * the coordinates for placeBundle. If the map is not ready yet, the coordinates are still
     * stored but nothing is drawn.
     */
    override fun onLocationChanged(location: Location) {
        googleMap?.clear()
        val marker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pin)
        val latlon = LatLng(location.latitude, location.longitude);
        googleMap?.addMarker(MarkerOptions().icon(marker).position(latlon))
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latlon, 17f))
        googleMap?.moveCamera(cameraUpdate)
        latitude = latlon.latitude
        longitude = latlon.longitude
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    /**
     * rootView is set by onCreateView, so setup runs each time the view is created. The loading
     * indicator stays visible until setProvinceList, onError or forceLogout hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rootView != null) {
            initView()
            onClickEvent()
            loadingView?.visibility = View.VISIBLE
            // A new presenter is created and a new province fetch started on each view creation.
            presenter = ProvinceListPresenter(activity!!, this as ProvinceView)
            presenter?.fetchProvinces()
        }
    }

    /**
     * Index 0 becomes a placeholder with empty code, which the selection listeners and
     * hasProvinceSelected treat as no choice; the fetched provinces follow from index 1.
     */
    override fun setProvinceList(provinceList: ArrayList<Province>) {
        loadingView?.visibility = View.GONE
        provinces.clear()
        provinces.add(Province(null, "", getString(R.string.select_default)))
        provinces.addAll(provinceList)
        provinceSpinner?.adapter =
            ProvinceSpinnerAdapter(activity!!, provinces)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The map is stored before any fix is requested so onLocationChanged has a map to draw on.
     * Without permission at this point, a fix is only requested later through
     * onRequestPermissionsResult with request code 103.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        googleMap.getUiSettings().setCompassEnabled(false)
        googleMap.getUiSettings().setMyLocationButtonEnabled(true)
        googleMap.setTrafficEnabled(false)
        googleMap.setIndoorEnabled(false)
        googleMap.setBuildingsEnabled(true)
        this.googleMap = googleMap

        if (checkLocationPermission()) {
            requestLocation()
        }

        googleMap.setOnMapClickListener { //进入地图触摸模式 先收起键盘
            hideKeyboard(activity!!)
        }
    }

}
