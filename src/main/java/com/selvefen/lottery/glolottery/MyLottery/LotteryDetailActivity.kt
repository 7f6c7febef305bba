/*
 * Shows one saved lottery ticket, parsed from a JSON "detail" intent extra, and lets the user
 * delete it. onCreate binds and fills the views in initView, wires clicks in onClickEvent, then
 * builds the DeleteLotteryPresenter. The delete confirmation calls the presenter, which reports
 * back through showDeleteResult, onError or forceLogout. The parsed lotteryResult is shared by the
 * view fill, the delete handler and setupMap, which the map fragment calls asynchronously to place
 * a pin at the agent's coordinates. Any exception while parsing or filling the views shows an
 * error dialog whose button leaves the screen.
 */
package com.selvefen.lottery.glolottery.MyLottery

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selvefen.lottery.agent.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.lottery.mvp.DeleteLotteryPresenter
import app.lottery.mvp.DeleteLotteryView
import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog
import java.util.Calendar
import java.util.Locale
import app.lottery.model.LotteryResponse

class LotteryDetailActivity : AppCompatActivity(), DeleteLotteryView {

    var postcodeView: TextView? = null
    var prizeStatusView: TextView? = null
    var priceView: TextView? = null
    var numberView: TextView? = null
    var roundView: TextView? = null
    var roundDateView: TextView? = null
    var lotteryNumberView: TextView? = null
    var deleteImageView: ImageView? = null

    var addressView: TextView? = null
    var agentCodeView: TextView? = null
    var agentNameView: TextView? = null
    var lotteryTypeView: TextView? = null
    var placeView: TextView? = null
    var backView: View? = null

    var loadingView: View? = null

    /**
     * Assigned at the end of onCreate, after onClickEvent; the delete listener reads it only when
     * clicked, so it is initialized by then.
     */
    lateinit var mPresenter: DeleteLotteryPresenter

    var mapFragment: SupportMapFragment? = null
    var googleMap: GoogleMap? = null

    /**
     * Ticket parsed from the intent extra in initView; it stays null if Gson fails or the cast
     * throws. The view fill and the delete confirmation read it with !!, while setupMap uses safe
     * calls.
     */
    var lotteryResult: LotteryResponse.LotteryItem? = null

    /**
     * Only hides the loading view; no dialog is shown and the activity stays open.
     */
    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE

    }

    override fun initView() {
        loadingView = findViewById(R.id.loading_LotteryDetail)
        backView = findViewById(R.id.imvBack_LotteryDataDetail)
        deleteImageView = findViewById<View>(R.id.imvDelete_LotteryDetail) as ImageView
        lotteryNumberView = findViewById<View>(R.id.txvLotteryNumber_LotteryDetail) as TextView
        roundDateView = findViewById<View>(R.id.txvRoundDate_LotteryDetail) as TextView
        roundView = findViewById<View>(R.id.txvRound_LotteryDetail) as TextView
        numberView = findViewById<View>(R.id.txvNo_LotteryDetail) as TextView
        priceView = findViewById<View>(R.id.txvPrice_LotteryDetail) as TextView
        prizeStatusView = findViewById<View>(R.id.txvPrizeStatus_LotteryDetail) as TextView
        postcodeView = findViewById<View>(R.id.txvPostCode_LotteryDataDetail) as TextView
        addressView = findViewById<View>(R.id.txvLotteryAddress_LotteryDataDetail) as TextView
        agentCodeView = findViewById<View>(R.id.txvLotteryDataAgentNumber_LotteryDetail) as TextView
        agentNameView = findViewById<View>(R.id.txvLotteryDataAgentName_LotteryDetail) as TextView
        lotteryTypeView = findViewById<View>(R.id.txvLotteryType_LotteryDetail) as TextView
        placeView = findViewById<View>(R.id.txvLotteryDataPlace_LotteryDetail) as TextView

        // Parsing and filling run inside try, so malformed JSON, a failed cast or a null reached
        // through !! ends in the closing error dialog.
        if (intent != null) {

            val detail = intent.getStringExtra("detail")

            try {

                // ResultTypeToken gives Gson the full LotteryItem type; the result is cast back
                // because fromJson is called with Any.
                lotteryResult = Gson().fromJson<Any>(detail, ResultTypeToken().type) as LotteryResponse.LotteryItem

                lotteryNumberView?.text = lotteryResult!!.lotteryData.number

                // The date is expected as eight digits: year in characters 0-3, month in 4-5, day
                // in 6-7. Any other length leaves roundDateView untouched, and a non-digit inside
                // throws NumberFormatException, which the catch handles.
                if (lotteryResult!!.lotteryData.date.count() == 8) {

                    val month = lotteryResult!!.lotteryData.date.subSequence(4, 6).toString().toInt()
                    val year = lotteryResult!!.lotteryData.date.subSequence(0, 4).toString().toInt()
                    val day = lotteryResult!!.lotteryData.date.subSequence(6, 8).toString().toInt()

                    val calendar = Calendar.getInstance()

                    // Calendar months are zero-based, so a month field of 03 is set as index 2.
                    // Only the month name comes from the calendar; day and year are printed from
                    // the parsed ints.
                    calendar.set(year, month -1, day)
                    // The year is shown in the Thai Buddhist era
                    roundDateView?.text = String.format("%d %s %d", day, calendar.getDisplayName(
                        Calendar.MONTH, Calendar.LONG, Locale("th", "TH")
                    ), year + 543
                                )
                }

                // %02d pads single digits, so period 7 shows as 07; set is padded the same way
                // below.
                roundView?.text = String.format("%02d", lotteryResult!!.lotteryData.period)

                numberView?.text = String.format("%02d", lotteryResult!!.lotteryData.set)

                // %,.0f groups thousands and drops decimals, so a price of 1200.0 shows as 1,200
                // followed by the baht string.
                priceView?.text = String.format("%,.0f %s", lotteryResult!!.lotteryData.price, getString(R.string.baht))


                // Only prices strictly above 80 get the over-price background and text colour; a
                // price of exactly 80 keeps the normal style.
                if (lotteryResult!!.lotteryData.price > 80) {

                    priceView?.setBackgroundResource(R.drawable.price_over_bg)
                    priceView?.setTextColor(Color.parseColor("#F6253C"))
                }
                else {
                    priceView?.setBackgroundResource(R.drawable.price_bg)
                    priceView?.setTextColor(Color.parseColor("#0475DE"))
                }

                // The loop body runs once and every branch ends with break, so it acts as an
                // if/else chain: the first matching statusType wins and unmatched values fall
                // through to a blank status. Type 1 with an empty statusData list also falls
                // through and shows blank.
                while (true) {
                    if (lotteryResult!!.lotteryData.statusType == 0) {
                        prizeStatusView?.text = getString(R.string.wait_prize)
                        prizeStatusView?.setTextColor(Color.parseColor("#0475DE"))
                        break
                    }

                    // statusData is dereferenced with !!, so a null list for types 1, 3 or 4
                    // throws and is handled by the catch. Rewards are joined with comma
                    // separators: rewards A and B give "A, B".
                    if (lotteryResult!!.lotteryData.statusType == 1 && lotteryResult!!.lotteryData.statusData!!.isNotEmpty()) {

                        val builder = StringBuilder()

                        for (item in lotteryResult!!.lotteryData.statusData!!) {

                            if (builder.isNotEmpty()) {
                                builder.append(", ")
                            }

                            builder.append(item.reward)
                        }

                        prizeStatusView?.text = builder
                        prizeStatusView?.setTextColor(Color.parseColor("#01C25B"))

                        break
                    }

                    if (lotteryResult!!.lotteryData.statusType == 2) {

                        prizeStatusView?.text = getString(R.string.lost_lottery)
                        prizeStatusView?.setTextColor(Color.parseColor("#8EAFCB"))
                        break
                    }

                    if (lotteryResult!!.lotteryData.statusType == 3) {

                        prizeStatusView?.text = getString(R.string.lottery_freeze)
                        prizeStatusView?.setTextColor(Color.parseColor("#0475DE"))

                        if (lotteryResult!!.lotteryData.statusData!!.isNotEmpty()) {

                            val builder = StringBuilder()

                            // The builder already holds the freeze label, so a separator comes
                            // before the first reward too, giving label, reward1, reward2. With an
                            // empty list, the plain label set above remains.
                            builder.append(getString(R.string.lottery_freeze))

                            for (item in lotteryResult!!.lotteryData.statusData!!) {

                                if (builder.isNotEmpty()) {
                                    builder.append(", ")
                                }

                                builder.append(item.reward)
                            }

                            prizeStatusView?.text = builder
                        }
                        break
                    }

                    if (lotteryResult!!.lotteryData.statusType == 4) {

                        prizeStatusView?.text = getString(R.string.lottery_holding)
                        prizeStatusView?.setTextColor(Color.parseColor("#FF5059"))

                        if (lotteryResult!!.lotteryData.statusData!!.isNotEmpty()) {

                            val builder = StringBuilder()

                            // Same pattern as status 3, with the holding label in front of the
                            // joined rewards.
                            builder.append(getString(R.string.lottery_holding))

                            for (item in lotteryResult!!.lotteryData.statusData!!) {

                                if (builder.isNotEmpty()) {
                                    builder.append(", ")
                                }

                                builder.append(item.reward)
                            }

                            prizeStatusView?.text = builder
                        }
                        break
                    }

                    prizeStatusView?.text = ""

                    break
                }

                lotteryTypeView?.text = lotteryResult!!.lotteryData.lotteryType


                // Built as street address, then locality parts, then province, with a space after
                // each part so they never run together.
                var addressData = StringBuilder()

                addressData.append(lotteryResult!!.agentData.address)

                if (addressData.isNotEmpty()) {
                    addressData.append(" ")
                }

                // Without a province, subdistrict and district are skipped too, and a non-empty
                // street address keeps its trailing space.
                if (lotteryResult!!.agentData.placeProvince.isNullOrEmpty().not()) {

                    // Bangkok addresses are written without the subdistrict, district and province prefixes
                    if (lotteryResult!!.agentData.placeProvince.startsWith("กรุงเทพ")) {
                        if (lotteryResult!!.agentData.placeSubdistrict.isNullOrEmpty().not()) {
                            addressData.append(lotteryResult!!.agentData.placeSubdistrict)
                            addressData.append(" ")
                        }

                        if (lotteryResult!!.agentData.placeDistrict.isNullOrEmpty().not()) {
                            addressData.append(lotteryResult!!.agentData.placeDistrict)
                            addressData.append(" ")
                        }
                    }
                    else {
                        // Outside the Bangkok branch, each locality name gets its short prefix
                        // string. The province prefix is added even when subdistrict and district
                        // are empty.
                        if (lotteryResult!!.agentData.placeSubdistrict.isNullOrEmpty().not()) {
                            addressData.append(getString(R.string.subdistrict_short1))
                            addressData.append(lotteryResult!!.agentData.placeSubdistrict)
                            addressData.append(" ")
                        }

                        if (lotteryResult!!.agentData.placeDistrict.isNullOrEmpty().not()) {
                            addressData.append(getString(R.string.district_short1))
                            addressData.append(lotteryResult!!.agentData.placeDistrict)
                            addressData.append(" ")
                        }

                        addressData.append(getString(R.string.province_short))
                    }

                    addressData.append(lotteryResult!!.agentData.placeProvince)
                }

                // Empty agent fields show "-" so no label is left blank.
                if (lotteryResult!!.agentData.placeName.isNotEmpty()) {
                    placeView?.text = lotteryResult!!.agentData.placeName
                }
                else {
                    placeView?.text = "-"
                }

                if (addressData.isNotEmpty()) {
                    addressView?.text = addressData
                }
                else {
                    addressView?.text = "-"
                }

                if (lotteryResult!!.agentData.placePostcode.isNotEmpty()) {
                    postcodeView?.text = lotteryResult!!.agentData.placePostcode
                }
                else {
                    postcodeView?.text = "-"
                }

                if (lotteryResult!!.agentData.agentCode.isNotEmpty()) {
                    agentCodeView?.text = lotteryResult!!.agentData.agentCode
                }
                else {
                    agentCodeView?.text = "-"
                }

                if (lotteryResult!!.agentData.agentName.isNotEmpty()) {
                    agentNameView?.text = lotteryResult!!.agentData.agentName
                }
                else {
                    agentNameView?.text = "-"
                }

                // getMapAsync returns at once and setupMap runs later in the callback, outside
                // this try block, so exceptions thrown there do not reach the error dialog.
                mapFragment =  supportFragmentManager.findFragmentById(R.id.mapView_LotteryDataDetail) as SupportMapFragment?
                mapFragment!!.getMapAsync { googleMapData -> setupMap(googleMapData)}

            } catch (ex: Exception) {

                val dialog = OneButtonDialog(this)
                dialog.setMessageResId(R.string.error_message)
                dialog.setPrimaryButtonText(R.string.close)
                dialog.setPrimaryClickListener { dialog.dismiss()
                    this.onBackPressed()
                }
                dialog.show()
            }
        }
        else {

            // A missing intent gets the same closing error dialog as a parse failure.
            var dialog = OneButtonDialog(this)
            dialog.setMessageResId(R.string.error_message)
            dialog.setPrimaryButtonText(R.string.close)
            dialog.setPrimaryClickListener { dialog.dismiss()
                this.onBackPressed()
            }
            dialog.show()
        }
    }

    /**
     * Both arguments are ignored: any reported result sets RESULT_OK and closes the screen.
     */
    override fun showDeleteResult(data: Boolean, message: String) {
        loadingView?.visibility = View.GONE

        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClickEvent() {
        backView?.setOnClickListener {
            this.onBackPressed()
        }

        // Deletion needs confirmation. Only the OK button calls the presenter with the ticket id,
        // and the outcome arrives later through showDeleteResult or onError.
        deleteImageView?.setOnClickListener {

            val dialog = TwoButtonDialog(this)

            dialog.setTitle(R.string.confirm_delete_lottery)
            dialog.setMessage(lotteryResult!!.lotteryData.number)
            dialog.setOkText(R.string.confirm)
            dialog.setCancelText(R.string.cancel)
            dialog.setOkListener {

                dialog.dismiss()
                mPresenter.deleteLottery(lotteryResult!!.id)

            }
            dialog.show()
        }
    }

    /**
     * initView must bind the views before onClickEvent attaches listeners to them. A parse failure
     * inside initView is caught, so the listeners and the presenter are still set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lotterydata_detail)

        initView()
        onClickEvent()

        mPresenter = DeleteLotteryPresenter(this, this)
    }

    /**
     * Runs in the getMapAsync callback. clear removes any earlier marker, so a repeated callback
     * does not stack pins.
     */
    private fun setupMap(map: GoogleMap) {


        googleMap = map

        googleMap?.clear()

        // When placeLat or placeLong does not convert to Double, the map is left without a
        // marker.
        val lat = lotteryResult?.agentData?.placeLat?.toDoubleOrNull()
        val lng = lotteryResult?.agentData?.placeLong?.toDoubleOrNull()
        if (lat == null || lng == null) {
            return
        }
        var latLng  = LatLng(lat, lng)

        var icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pin)

        var marker = MarkerOptions().icon(icon).position(latLng)
        googleMap!!.addMarker(marker)

        // The camera jumps without animation to zoom 17, centred on the pin.
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(latLng,  17f)
        )

        googleMap?.moveCamera(update)

        // Uses the normal map type and turns off the compass, the my-location button and the
        // traffic, indoor and building layers.
        googleMap?.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        googleMap?.getUiSettings()?.setCompassEnabled(false)
        googleMap?.getUiSettings()?.setMyLocationButtonEnabled(false)
        googleMap?.setTrafficEnabled(false)
        googleMap?.setIndoorEnabled(false)
        googleMap?.setBuildingsEnabled(false)
    }

    /**
     * Unlike the initView failures, this dialog only dismisses and keeps the activity open, so the
     * delete button stays usable. The message and errorCode are not shown.
     */
    override fun onError(message: String, errorCode: String) {

        loadingView?.visibility = View.GONE

        val dialog = OneButtonDialog(this)
        dialog.setMessageResId(R.string.error_message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Subclassing TypeToken keeps the generic LotteryItem type at runtime, which Gson needs to
     * build the nested objects.
     */
    class ResultTypeToken : TypeToken<LotteryResponse.LotteryItem>() {
    }
}
