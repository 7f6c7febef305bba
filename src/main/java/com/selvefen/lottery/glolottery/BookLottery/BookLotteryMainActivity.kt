/*
 * Shows the lottery booking status card and the user's booking history, and lets the user book,
 * filter, search or open a booking's detail. On creation it binds the views, wires the listeners,
 * builds the presenter with this activity as its view, and asks for the status and the first
 * history page. The presenter answers through showReservingStatus, showReservedLotteries, onError
 * and forceLogout. The period, index and reference code of the last query that returned rows are
 * kept. They are reused when the filter changes or when a started screen returns RESULT_OK.
 */
package com.selvefen.lottery.glolottery.BookLottery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.booking.filter.BookLotteryFilterDialog
import app.booking.model.CheckLotteryReservingStatus
import app.booking.model.ListBookHistoryResult
import app.dialog.OneButtonDialog
import app.reservation.ReservationPresenter
import app.reservation.ReservationPresenterImpl
import app.reservation.ReservationView
import app.security.AuthNavigator
import app.security.DateUtils

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.BookLottery.BookLotteryDetail.BookLotteryDetailActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall

import lottery.booking.BookingListAdapter

class BookLotteryMainActivity : AppCompatActivity(), ReservationView,
    BookingListAdapter.OnItemClickListener, BookLotteryFilterDialog.OnFilterListener {
    /**
     * Assigned in onCreate. The listeners use safe calls on it, so they do nothing while it is
     * null.
     */
    private var presenter: ReservationPresenter? = null
    /**
     * Together with selectedIndex and refCode, this is only overwritten when a query returns rows.
     * A search or filter that finds nothing keeps the previous values. The first load sends the
     * empty string, 0 and the empty string.
     */
    private var period = ""
    private var selectedIndex = 0
    private var refCode = ""
    /**
     * Holds the latest status result. While it is null, the book button and the filter link ignore
     * taps.
     */
    private var bookingInfo: CheckLotteryReservingStatus.Result? = null

    private var imvMenu: ImageView? = null
    private var txvTitleActionBar: TextView? = null
    private var rlyActionBar: RelativeLayout? = null
    private var txvOpenOrNot: TextView? = null
    private var txvDetail: TextView? = null
    private var txvRemark1: TextView? = null
    private var txvAmount: TextView? = null
    private var txvRemark2: TextView? = null
    private var btnBookLottery: Button? = null
    private var llyScheduleBooking: LinearLayout? = null
    private var edtSearch: EditText? = null
    private var txvFilter: TextView? = null
    private var imageView15: ImageView? = null
    private var textView177: TextView? = null
    private var llyNoHistory: LinearLayout? = null
    private var recBookHistory: RecyclerView? = null
    private var loading: LoadingViewSmall? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_lottery_main)
        initView()
        onClickEvent()
        val reservationPresenter = ReservationPresenterImpl(this, this)
        presenter = reservationPresenter
        // The spinner is shown before both requests. It is hidden by showReservedLotteries,
        // onError or forceLogout, but not by showReservingStatus.
        loading?.visibility = View.VISIBLE
        reservationPresenter.checkReservingStatus()
        reservationPresenter.loadReservedLotteries(period, selectedIndex, refCode)
    }

    override fun initView() {
        imvMenu = findViewById(R.id.imvMenu_BookLotteryItem)
        txvTitleActionBar = findViewById(R.id.txvTitleActionBar_BookLotteryItem)
        rlyActionBar = findViewById(R.id.rlyActionBar_BookLotteryItem)
        txvOpenOrNot = findViewById(R.id.txvOpenOrNot_BookLotteryAct)
        txvDetail = findViewById(R.id.txvDetail_BookLotteryAct)
        txvRemark1 = findViewById(R.id.txvRemark1_BookLotteryAct)
        txvAmount = findViewById(R.id.txvAmount_BookLotteryAct)
        txvRemark2 = findViewById(R.id.txvRemark2_BookLotteryAct)
        btnBookLottery = findViewById(R.id.btnBookLottery)
        llyScheduleBooking = findViewById(R.id.llyScheduleBooking_BookLotteryAct)
        edtSearch = findViewById(R.id.edtSearch_BookLotteryItem)
        txvFilter = findViewById(R.id.txvFilter_BookLotteryItem)
        imageView15 = findViewById(R.id.imageView15)
        textView177 = findViewById(R.id.textView177)
        llyNoHistory = findViewById(R.id.llyNoHistory_BookLotteryAct)
        recBookHistory = findViewById(R.id.recBookHistory_BookLotteryAct)
        loading = findViewById(R.id.loading_BookLotteryAct)
    }

    override fun onClickEvent() {
        imvMenu?.setOnClickListener {
            onBackPressed()
        }
        // Request code 501 makes onActivityResult reload the status and the list when the form
        // returns RESULT_OK.
        btnBookLottery?.setOnClickListener {
            if (bookingInfo != null) {
                val bookingFormIntent = Intent(this, LotteryBookingFormActivity::class.java)
                startActivityForResult(bookingFormIntent, 501)
            }
        }
        txvFilter?.setOnClickListener {
            // The dialog gets the period list from the status result plus the current selection,
            // and reports the user's choice back through onFilter.
            bookingInfo?.let { info ->
                val filterDialog = BookLotteryFilterDialog(this, info.periodList, period, selectedIndex, this)
                filterDialog.show(supportFragmentManager, filterDialog.tag)
            }
        }
        // The typed text is sent as the reference code together with the current period and index.
        // It only becomes the stored refCode if the search returns rows.
        edtSearch?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loading?.visibility = View.VISIBLE
                presenter?.loadReservedLotteries(period, selectedIndex, edtSearch?.text.toString())
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtSearch?.windowToken, 0)
            }
            // Returning false reports the editor action as not consumed.
            false
        }
    }

    /**
     * An empty message only hides the spinner. Otherwise the search box is reset to the last
     * refCode that returned rows, so failed search text is replaced before the dialog appears.
     */
    override fun onError(message: String, errorCode: String) {
        loading?.visibility = View.GONE
        if (message.isNotEmpty()) {
            edtSearch?.setText(refCode)
            val messageDialog = OneButtonDialog(this)
            messageDialog.setMessageText(message)
            messageDialog.setPrimaryButtonText(R.string.close)
            messageDialog.setPrimaryClickListener {
                messageDialog.dismiss()
            }
            messageDialog.show()
        }
    }

    override fun showReservingStatus(result: CheckLotteryReservingStatus.Result) {
        bookingInfo = result
        // Only status 1 shows the amount and the book button. A status other than 0, 1 or 2 leaves
        // the card as it was, although bookingInfo is still replaced.
        when (result.status) {
            0 -> {
                /* CLOSE */
                llyScheduleBooking?.visibility = View.VISIBLE
                llyScheduleBooking?.background = getDrawable(R.mipmap.card_close)
                txvOpenOrNot?.text = getString(R.string.close_book_lottery)
                if (result.detail.isNullOrEmpty()) {
                    txvDetail?.visibility = View.GONE
                } else {
                    txvDetail?.visibility = View.VISIBLE
                    txvDetail?.text = result.detail
                }
                txvRemark1?.visibility = View.GONE
                txvRemark2?.visibility = View.GONE
                txvAmount?.visibility = View.GONE
                btnBookLottery?.visibility = View.GONE
            }
            1 -> {
                /* OPEN */
                txvOpenOrNot?.text = getString(R.string.open_booking)
                llyScheduleBooking?.visibility = View.VISIBLE
                llyScheduleBooking?.background = getDrawable(R.mipmap.card_open)
                if (result.detail.isNullOrEmpty()) {
                    txvDetail?.visibility = View.GONE
                } else {
                    txvDetail?.visibility = View.VISIBLE
                    txvDetail?.text = result.detail
                }
                // Each time-range line appears only when its begin value is non-empty. The end
                // value is passed to formatDateRange as-is, with the same pattern.
                if (result.bookingBegin.isNullOrEmpty()) {
                    txvRemark1?.visibility = View.GONE
                } else {
                    txvRemark1?.visibility = View.VISIBLE
                    txvRemark1?.text = "${getString(R.string.booking_time)}" +
                            " ${DateUtils.instance.formatDateRange(this, result.bookingBegin, result.bookingEnd, "yyyy-MM-dd HH:mm:ss")}"
                }
                if (result.pickupBegin.isNullOrEmpty()) {
                    txvRemark2?.visibility = View.GONE
                } else {
                    txvRemark2?.visibility = View.VISIBLE
                    txvRemark2?.text = "${getString(R.string.pickuptime)}" +
                            " ${DateUtils.instance.formatDateRange(this, result.pickupBegin, result.pickupEnd, "yyyy-MM-dd HH:mm:ss")}"
                }
                // %,d adds grouping separators for the default locale. For example, amount 1500
                // becomes the count label, then "1,500", then the book label.
                txvAmount?.text = String.format(
                    "%s %,d %s",
                    getString(R.string.count_amount),
                    result.amount,
                    getString(R.string.book)
                )
                txvAmount?.visibility = View.VISIBLE
                btnBookLottery?.visibility = View.VISIBLE
            }
            2 -> {
                /* OUT STOCK */
                txvOpenOrNot?.text = getString(R.string.close_book_lottery)
                llyScheduleBooking?.visibility = View.VISIBLE
                llyScheduleBooking?.background = getDrawable(R.mipmap.card_outstock)
                if (result.detail.isNullOrEmpty()) {
                    txvDetail?.visibility = View.GONE
                } else {
                    txvDetail?.visibility = View.VISIBLE
                    txvDetail?.text = result.detail
                }
                txvRemark1?.visibility = View.GONE
                txvRemark2?.visibility = View.GONE
                txvAmount?.visibility = View.GONE
                btnBookLottery?.visibility = View.GONE
            }
        }

    }

    /**
     * The period, index and refCode parameters are the ones that produced this result. They are
     * only committed to the fields when the result is non-empty.
     */
    override fun showReservedLotteries(result: ArrayList<ListBookHistoryResult.Result>, period: String,
                                       selectedIndex: Int, refCode: String) {
        loading?.visibility = View.GONE
        if (result.isNotEmpty()) {
            this.period = period
            this.selectedIndex = selectedIndex
            this.refCode = refCode
            llyNoHistory?.visibility = View.GONE
            recBookHistory?.visibility = View.VISIBLE
            // A new layout manager and adapter are installed on every non-empty result. The list
            // is replaced rather than appended.
            recBookHistory?.layoutManager = LinearLayoutManager(this)
            recBookHistory?.adapter = BookingListAdapter(this, result, this)
        } else {
            // The adapter being null means no rows have ever been shown, so the empty placeholder
            // appears. Otherwise the earlier list stays visible and a not-found dialog explains
            // that the new query matched nothing.
            if (recBookHistory?.adapter == null) {
                llyNoHistory?.visibility = View.VISIBLE
                recBookHistory?.visibility = View.GONE
            } else {
                val messageDialog = OneButtonDialog(this)
                messageDialog.setMessageResId(R.string.data_not_found)
                messageDialog.setPrimaryButtonText(R.string.close)
                messageDialog.show()
            }
        }
    }

    /**
     * The chosen period and index are not stored here. They are kept only if showReservedLotteries
     * receives rows, and the stored refCode is reused with them.
     */
    override fun onFilter(period: String, selectedIndex: Int) {
        presenter?.let {
            loading?.visibility = View.VISIBLE
            it.loadReservedLotteries(period, selectedIndex, refCode)
        }
    }

    override fun forceLogout(message: String) {
        loading?.visibility = View.GONE
        // 605 is also the request code that onActivityResult handles by reloading the status and
        // the list.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * The detail screen gets the booking's refCode under the "REF_CODE" extra. It shares request
     * code 501 with the booking form, so an OK return refreshes this screen the same way.
     */
    override fun onItemClick(result: ListBookHistoryResult.Result) {
        val detailIntent = Intent(this, BookLotteryDetailActivity::class.java)
        detailIntent.putExtra("REF_CODE", result.refCode)
        startActivityForResult(detailIntent, 501)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored. Both handled request codes reload the status
        // and the list using the stored period, index and refCode.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                501 -> {
                    presenter?.let {
                        loading?.visibility = View.VISIBLE
                        it.checkReservingStatus()
                        it.loadReservedLotteries(period, selectedIndex, refCode)
                    }
                }
                605 -> {
                    presenter?.let {
                        loading?.visibility = View.VISIBLE
                        it.checkReservingStatus()
                        it.loadReservedLotteries(period, selectedIndex, refCode)
                    }
                }
            }
        }
    }

    companion object
}
