/*
 * Shows stores on a map and in a bottom-sheet list. onCreate wires the views and the map, then
 * asks the loader for master data. The loader's callbacks run as a chain. Master data picks the
 * store type and the last known position, and these start the group fetch and the store-list
 * fetch. The store list is saved through the repository, and either outcome of the save calls
 * showStores. showStores filters the kept stores into stores, which both the list adapter and
 * showMarkers read. Markers therefore appear whether the map or the data arrives last. Picking a
 * list entry centres the camera and fetches that store's detail into a dialog.
 */
package com.selvefen.lottery.glolottery.AgentLocation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AgentLocationAdapter
import app.adapter.StoreListAdapter
import app.api.model.LotteryStoreListModel
import app.api.model.ResultStoreDetail
import app.api.model.ResultStoreGroup
import app.api.model.ResultStoreMasterData
import app.dialog.OneButtonDialog
import app.model.Store
import app.store2.StoreRepository
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selvefen.lottery.agent.R
import lottery.store.StoreCallback
import lottery.store.StoreDataLoader

/**
 * The store locator, opened from the menu with the extra TYPE_LOTTERY_STORE (lottery stores) or
 * TYPE_LOTTERY_SERVICE (service points): the stores near the user's last known position, as map
 * markers and in the bottom-sheet list. The stores are kept in Realm, so the group filter (the
 * second sheet) and the name search run over them; a tapped store is centred and its detail shown.
 */
class AgentLocationActivity : AppCompatActivity(), StoreCallback, OnMapReadyCallback, StoreListAdapter.OnStoreSelectedListener {

    /**
     * Created in onCreate with this activity as its StoreCallback. Every later fetch goes through
     * it, so it must exist before the first fetch.
     */
    private lateinit var loader: StoreDataLoader
    private val repository = StoreRepository()
    /**
     * Stays null until onMapReady. Until then showMarkers and moveTo do nothing, so a position
     * found before the map is ready does not move the camera.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Stays null until the groups arrive. Until then showStores passes an empty group list to the
     * repository.
     */
    private var groupAdapter: AgentLocationAdapter? = null
    /**
     * The stores last shown. onStoreSelected maps a list index back into it, so it must match the
     * adapter given in showStores.
     */
    private var stores: List<Store> = emptyList()
    /**
     * Only the presence of the extra counts, not its value. No extra, including
     * TYPE_LOTTERY_STORE, means store mode.
     */
    private val serviceMode get() = intent.hasExtra("TYPE_LOTTERY_SERVICE")

    /**
     * Each read looks the view up again, and the !! throws if the layout lacks the id.
     */
    private val storeList get() = findViewById<RecyclerView>(R.id.rcvStoreList_AgentLocation)!!
    private val searchEdit get() = findViewById<EditText>(R.id.edtLotterySearch_AgentLocation)!!
    private val filterSheet get() = findViewById<View>(R.id.rlyFilter_AgentLocation)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_location)
        findViewById<TextView>(R.id.txvTitle_AgentLocation)!!.setText(if (serviceMode) R.string.service_location else R.string.store_location)
        findViewById<View>(R.id.imvBack_AgentLocation)!!.setOnClickListener { onBackPressed() }
        storeList.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvFilter_AgentLocationFilter)!!.layoutManager = LinearLayoutManager(this)
        BottomSheetBehavior.from(findViewById<View>(R.id.llyBottomSheet_AgentLocation)!!).addBottomSheetCallback(SheetCallbackFirst())
        val filterBehavior = BottomSheetBehavior.from(filterSheet)
        filterBehavior.addBottomSheetCallback(SheetCallbackSecond())
        // The filter sheet starts hidden. The filter icon expands it, and confirm hides it again
        // and re-runs showStores with the new group selection.
        filterBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<View>(R.id.imvFilter_AgentLocation)!!.setOnClickListener { filterBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        findViewById<View>(R.id.txvConfirmFilter_BottomSheetFilter)!!.setOnClickListener {
            filterBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            showStores()
        }
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) showStores()
            // Returning false leaves the keyboard's default handling in place. Only
            // IME_ACTION_SEARCH triggers a new query.
            false
        }
        (supportFragmentManager.findFragmentById(R.id.map_AgentLocation) as SupportMapFragment).getMapAsync(this)
        loader = StoreDataLoader(this, this)
        // Starts the callback chain: onStoreMasterLoaded, then the group and list fetches.
        loader.fetchStoreMasterData()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Draws any stores already loaded, since showStores skipped the markers while the map was
        // null.
        showMarkers()
    }

    /** The last position the device knows, or none before it has had a fix. */
    private fun lastPosition(): LatLng? {
        // Without fine-location permission no position is used, and the list is fetched around
        // 0.0, 0.0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val locations = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Falls back to the network provider when GPS has no last fix. Both null gives null.
        val fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        return fix?.let { LatLng(it.latitude, it.longitude) }
    }

    override fun onStoreMasterLoaded(response: ResultStoreMasterData) {
        // The primary entry is the lottery stores; the other is the service points.
        val type = response.result.orEmpty().firstOrNull { (it.primary == "1") != serviceMode } ?: response.result!!.first()
        val position = lastPosition()
        position?.let { moveTo(it) }
        loader.fetchStoreGroups()
        // A missing position sends 0.0 for both coordinates, and the type id becomes "" when
        // absent.
        loader.fetchStoreList(position?.latitude ?: 0.0, position?.longitude ?: 0.0, type.id.orEmpty())
    }

    override fun onStoreGroupLoaded(response: ResultStoreGroup?) {
        // The groups are copied into a fresh ArrayList for the adapter. A null response gives an
        // empty filter list.
        groupAdapter = AgentLocationAdapter(this, ArrayList(response?.result.orEmpty()))
        findViewById<RecyclerView>(R.id.rcvFilter_AgentLocationFilter)!!.adapter = groupAdapter
    }

    override fun onStoreListLoaded(response: LotteryStoreListModel) {
        val list = ArrayList(response.result.orEmpty().map {
            Store(it.id, it.storeName, it.storeLat, it.storeLong, it.openTime, it.closeTime, it.groupStoreID, it.groupStoreName, it.groupStoreColor)
        })
        // Success and error both call showStores, so the list shows whatever the repository then
        // holds even if this save failed.
        repository.saveResults(this, list, object : StoreRepository.StoreCallback {
            override fun onSuccess() = showStores()
            override fun onError() = showStores()
        })
    }

    /** Lists and marks the kept stores of the chosen groups whose name holds the searched text. */
    private fun showStores() {
        val groups = groupAdapter?.getSelectedIds() ?: arrayListOf()
        val text = searchEdit.text.toString()
        // With no search text, only the group filter applies. Otherwise the name search runs
        // within the selected groups.
        val results = if (text.isEmpty()) repository.queryByGroup(this, groups) else repository.searchByName(this, text, groups)
        stores = results
        // A new adapter replaces the old one on each query, with this activity as its selection
        // listener.
        storeList.adapter = StoreListAdapter(this, results, this)
        showMarkers()
    }

    private fun showMarkers() {
        // Returns until the map is ready; onMapReady calls this again.
        val map = googleMap ?: return
        // Removes the previous markers before the current stores are drawn.
        map.clear()
        for (store in stores) {
            // Stores whose coordinates are null or do not parse are skipped. For example, "13.75"
            // gives a marker and "" gives none.
            val lat = store.latitude?.toDoubleOrNull() ?: continue
            val lng = store.longitude?.toDoubleOrNull() ?: continue
            map.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_pin)).position(LatLng(lat, lng)))
        }
    }

    private fun moveTo(position: LatLng) {
        // Jumps without animation, at zoom 15.
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(position, 15f)))
    }

    override fun onStoreSelected(index: Int, latitude: Double, longitude: Double, storeGroup: String, groupId: String, color: String) {
        // The camera moves even when the index has no matching store.
        moveTo(LatLng(latitude, longitude))
        // The detail is fetched only when the index lies within stores and that store has an id.
        stores.getOrNull(index)?.id?.let { loader.fetchStoreDetail(it) }
    }

    override fun onStoreDetailLoaded(response: ResultStoreDetail) {
        val store = response.result ?: return
        // Collects name, address, opening hours and phones, then drops null and empty entries. For
        // example, address "12", a null subdistrict and district "X" give the line "12 X". The
        // hours line appears only when openTime is set.
        val lines = listOf(
            store.storName,
            listOf(store.storeAddress, store.storeSubdistrict, store.storeDistrict, store.storeProvince).filter { !it.isNullOrEmpty() }.joinToString(" "),
            if (store.openTime.isNullOrEmpty()) null else "${getString(R.string.open)} ${store.openTime} - ${store.closeTime}",
            store.phoneNo?.joinToString(", ")
        ).filter { !it.isNullOrEmpty() }
        showMessage(lines.joinToString("\n"))
    }

    /**
     * The source argument is not shown; only the message goes into the dialog.
     */
    override fun onError(message: String, source: String) = showMessage(message)

    override fun onRequestFailed() = showMessage(getString(R.string.unable_to_connect_sever))

    private fun showMessage(message: String) {
        OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener { dismiss() }
        }.show()
    }
}
