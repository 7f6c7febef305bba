/*
 * Shows the detail of one reservation: onCreate reads the period date, paid date and type from the
 * launching intent, then initView asks ReserveDetailPresenter for the detail and onClickEvent
 * wires the back, search, tab and tracking controls. showBookingDetail fills the header and splits
 * the bookings into two lists by lotteryType, showing the government list first. The search box
 * and the radio tabs then rebuild displayedBookings, the list handed to SetListAdapter, from
 * whichever split list is selected. Every view lookup goes through findViewCached, which keeps the
 * views it finds in viewCache.
 */
package com.selvefen.lottery.glolottery.Profile.ReserveHistory.ReserveDetail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.model.ReserveHistoryDetailModel
import app.security.AuthNavigator
import app.dialog.OneButtonDialog

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingView

import booking.ReserveDetailPresenter
import booking.ReserveDetailView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import lottery.setlist.SetListAdapter

class ReserveDetailActivity : AppCompatActivity(), ReserveDetailView {
	/**
	 * Sum of the number entries across all government bookings, not the count of bookings; the
	 * donate counter below works the same way.
	 */
	private var governmentBookingCount: Int = 0
	private var donateBookingCount: Int = 0
	private lateinit var bookingAdapter: SetListAdapter
	private lateinit var presenter: ReserveDetailPresenter
	private var viewCache = mutableMapOf<Int, View?>()
	
	private var paidDate: String? = ""
	private var periodDate = ""
	private var reserveType = -1
	/**
	 * The list given to SetListAdapter; the search and tab handlers refill it in place from the
	 * two split lists below.
	 */
	private var displayedBookings: ArrayList<ReserveHistoryDetailModel.Result.Booking> = ArrayList()
	private var governmentBookings: ArrayList<ReserveHistoryDetailModel.Result.Booking> = ArrayList()
	private var donateBookings: ArrayList<ReserveHistoryDetailModel.Result.Booking> = ArrayList()
	
	override fun onError(message: String, errorCode: String) {
		findViewCached<LoadingView>(R.id.loading_reserveDetailAct)!!.visibility = View.GONE
		findViewCached<NestedScrollView>(R.id.nestedScrollView_reserveDetailAct)!!.visibility = View.GONE
		
		// A non-empty code goes on its own line in brackets, so message "X" with code "E1" reads
		// "X\n[E1]".
		val errorMessage = if(errorCode.isNotEmpty()) "$message\n[$errorCode]" else message
		
		val dialog = OneButtonDialog(this)
		dialog.setMessageText(errorMessage)
		dialog.setPrimaryButtonText(R.string.close)
		dialog.show()
	}
	
	override fun forceLogout(message: String) {
		findViewCached<LoadingView>(R.id.loading_reserveDetailAct)!!.visibility = View.GONE
		findViewCached<NestedScrollView>(R.id.nestedScrollView_reserveDetailAct)!!.visibility = View.GONE
		AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
	}
	
	override fun initView() {
		findViewCached<LoadingView>(R.id.loading_reserveDetailAct)!!.visibility = View.VISIBLE
		presenter = ReserveDetailPresenter(this, this)
		presenter.fetchReserveDetail(periodDate, paidDate, reserveType)
		// Type 0 keeps the layout's default background; any other type, including the -1 default,
		// gets the yellow-line drawable.
		if (reserveType != 0) {
			val drawable: Drawable? = resources.getDrawable(R.drawable.bg_round_white_bottom_yellow_line)
			val background = findViewCached<LinearLayout>(R.id.llyReserveContent_reserveDetailAct)
			background!!.background = drawable
		}
	}
	
	override fun onClickEvent() {
		// bookingAdapter is lateinit and assigned only in showBookingDetail, so the search and tab
		// handlers wired here depend on that method having run first.
		findViewCached<ImageView>(R.id.imvMenu_reserveDetailAct)!!.setOnClickListener { v -> onBackClick(v) }
		findViewCached<EditText>(R.id.edtSearchBookingNo_reserveDetailAct)!!
				.setOnEditorActionListener { v, actionId, event -> onSearchEditorAction(v, actionId, event) }
		findViewCached<RadioGroup>(R.id.rbgLotteryType_reserveDetailAct)!!.setOnCheckedChangeListener { group, checkedId -> onLotteryTypeChanged(group, checkedId) }
		
		findViewCached<TextView>(R.id.txvTrackingNum_reserveDetailAct)!!.setOnClickListener { v -> openTrackingPage(v) }
	}
	
	override fun showBookingDetail(result: ReserveHistoryDetailModel.Result) {
		
		val format: DateFormat = SimpleDateFormat("yyyyMMdd")
		val cal = Calendar.getInstance()
		try {
			// periodDate must be eight digits in yyyyMMdd form; anything that fails to parse drops
			// to the catch branch and shows the label followed by " -".
			cal.time = format.parse(result.periodDate)
			// Year is shown in the Thai Buddhist era
			findViewCached<TextView>(R.id.txvPeriod_reserveDetailAct)!!.text =
					String.format(baseContext.getString(R.string.round_date) + " %01d %s %d",
							cal[Calendar.DATE],
							cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale("th", "TH")),
							cal[Calendar.YEAR] + 543)
		} catch (e: Exception) {
			findViewCached<TextView>(R.id.txvPeriod_reserveDetailAct)!!.text = baseContext.getString(R.string.round_date) + " -"
		}
		
		// Null bookings leave both split lists and both counters empty, so the list and both
		// counts show 0.
		result.booking?.let { categorizeBookings(it) }
		val layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
		findViewCached<RecyclerView>(R.id.rcvBookingList_reserveDetailAct)!!.layoutManager = layoutManager
		displayedBookings.addAll(governmentBookings)
		bookingAdapter = SetListAdapter(baseContext, displayedBookings)
		findViewCached<RecyclerView>(R.id.rcvBookingList_reserveDetailAct)!!.adapter = bookingAdapter
		// Set number is the count of booking entries, while the book number is the sum of their
		// numbers: two bookings holding 3 and 2 numbers show 2 and 5.
		findViewCached<TextView>(R.id.txvSetNo_reserveDetailAct)!!.text = displayedBookings.size.toString()
		findViewCached<TextView>(R.id.txvBookNo_reserveDetailAct)!!.text = governmentBookingCount.toString()
		
		if (reserveType == 0) {
			findViewCached<TextView>(R.id.txvType_reserveDetailAct)!!.text = "ประเภท${resources.getString(R.string.qoata)}"
			// A missing payDate means unpaid; a present but unparsable one shows "-".
			result.payDate?.let {
				try {
					cal.time = format.parse(it)
					findViewCached<TextView>(R.id.txvPaidDate_reserveDetailAct)!!.text =
							String.format("%01d %s %d",
									cal[Calendar.DATE],
									cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale("th", "TH")),
									cal[Calendar.YEAR] + 543)
				} catch (e: Exception) {
					e.printStackTrace()
					findViewCached<TextView>(R.id.txvPaidDate_reserveDetailAct)!!.text = "-"
				}
			} ?: run {
				findViewCached<TextView>(R.id.txvPaidDate_reserveDetailAct)!!.text = getString(R.string.unpaid)
			}
			
			
			// payment is a string; "1500" is shown as "1,500" followed by the currency suffix, and
			// a non-integer value shows "-".
			result.payment.toIntOrNull()?.let {
				findViewCached<TextView>(R.id.txvPaidAmount_reserveDetailAct)!!.text = String.format("%,d บาท", it)
			} ?: run {
				findViewCached<TextView>(R.id.txvPaidAmount_reserveDetailAct)!!.text = "-"
			}
			// The quota type hides the assignment section, while the other type hides the date
			// section and shows the tracking number instead.
			findViewCached<ConstraintLayout>(R.id.csvAssign_reserveDetailAct)!!.visibility = View.GONE
		} else {
			findViewCached<TextView>(R.id.txvType_reserveDetailAct)!!.text = "ประเภท" +
					resources.getString(R.string.buy_reserve)
			findViewCached<ConstraintLayout>(R.id.csvDate_reserveDetailAct)!!.visibility = View.GONE
			findViewCached<TextView>(R.id.txvTrackingNum_reserveDetailAct)!!.text = result.trackingNo.orDash()
		}
		
		findViewCached<LoadingView>(R.id.loading_reserveDetailAct)!!.visibility = View.GONE
	}
	
	fun onBackClick(view: View) {
		this.onBackPressed()
	}
	
	@Suppress("UNUSED_PARAMETER")
	fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		// Only the keyboard's search action filters; every other action falls through untouched.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			hideKeyboard()
			val keyword = findViewCached<EditText>(R.id.edtSearchBookingNo_reserveDetailAct)!!.text.toString()
			var resultList = ArrayList<ReserveHistoryDetailModel.Result.Booking>()
			if (keyword.isNotEmpty()) {
				displayedBookings.clear()
				
				// Filtering searches only the list of the tab currently checked.
				val bookings = if (findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!.isChecked)
					governmentBookings else donateBookings
				
				for (i in bookings.indices) {
					// A booking matches when any one of its numbers contains the keyword as a
					// substring, so "12" matches "451237".
					if (bookings[i].number.any { it.contains(keyword) }) {
						resultList.add(bookings[i])
					}
				}
			} else {
				// An empty keyword restores the full list of the selected tab.
				resultList =
						if (findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!.isChecked) governmentBookings
						else donateBookings
			}
			displayedBookings.clear()
			displayedBookings.addAll(resultList)
			bookingAdapter.setKeyword(keyword)
			
			// Returns false on both paths, so the editor action is not reported as consumed.
			return false
		}
		return false
	}
	
	fun onLotteryTypeChanged(group: RadioGroup?, checkedId: Int) {
		when (checkedId) {
			// The checked id is compared with the government button's id; any other id is treated
			// as the donate tab.
			findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!.id -> {
				// The list is refilled and the adapter notified before the counters are updated
				// from it.
				displayedBookings.clear()
				displayedBookings.addAll(governmentBookings)
				bookingAdapter.notifyDataSetChanged()
				
				findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!.background = getDrawable(R.drawable.bg_blue_round_corner)
				findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!.setTextColor(baseContext.resources.getColor(R.color.whiteFFF))
				
				findViewCached<RadioButton>(R.id.rdbDonateLottery_reserveDetailAct)!!.background = getDrawable(R.drawable.bg_round_white_stoke_grey)
				findViewCached<RadioButton>(R.id.rdbDonateLottery_reserveDetailAct)!!.setTextColor(baseContext.resources.getColor(R.color.gray7F94A6))
				
				findViewCached<TextView>(R.id.txvSetNo_reserveDetailAct)!!.text = displayedBookings.size.toString()
				findViewCached<TextView>(R.id.txvBookNo_reserveDetailAct)!!.text = governmentBookingCount.toString()
			}
			else -> {
				displayedBookings.clear()
				displayedBookings.addAll(donateBookings)
				bookingAdapter.notifyDataSetChanged()
				
				findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!
						.background = getDrawable(R.drawable.bg_round_white_stoke_grey)
				findViewCached<RadioButton>(R.id.rdbGovLottery_reserveDetailAct)!!
						.setTextColor(baseContext.resources.getColor(R.color.gray7F94A6))
				
				findViewCached<RadioButton>(R.id.rdbDonateLottery_reserveDetailAct)!!
						.background = getDrawable(R.drawable.bg_blue_round_corner)
				findViewCached<RadioButton>(R.id.rdbDonateLottery_reserveDetailAct)!!
						.setTextColor(baseContext.resources.getColor(R.color.whiteFFF))
				
				findViewCached<TextView>(R.id.txvSetNo_reserveDetailAct)!!.text = displayedBookings.size.toString()
				findViewCached<TextView>(R.id.txvBookNo_reserveDetailAct)!!.text =
						donateBookingCount.toString()
			}
		}
	}
	
	fun openTrackingPage(v: View) {
		try {
			// Opens a fixed tracking page in whatever app handles ACTION_VIEW.
			val url = "http://track.thailandpost.co.th/tracking/default.aspx"
			val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			startActivity(i)
		} catch (e: ActivityNotFoundException) {
			e.printStackTrace()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_reserve_detail)
		
		// The extras must be read before initView, because initView passes them straight to the
		// presenter and picks the background from reserveType.
		val extras = intent.extras
		this.paidDate = extras?.getString("paid_date")
		this.periodDate = extras?.getString("period_date") ?: ""
		// -1 applies only when there are no extras at all; with extras present but no "type" key,
		// getInt returns 0 and the screen takes the quota branch.
		this.reserveType = extras?.getInt("type") ?: -1
		
		initView()
		onClickEvent()
	}
	
	private fun hideKeyboard() {
		val imm = baseContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// Uses the search field's window token to close the keyboard opened for it.
		imm.hideSoftInputFromWindow(findViewCached<EditText>(R.id.edtSearchBookingNo_reserveDetailAct)?.windowToken, 0)
	}
	
	private fun categorizeBookings(bookings: List<ReserveHistoryDetailModel.Result.Booking>) {
		for (i in bookings.indices) {
			// lotteryType 0 goes to the donate list and every other value, not just one, goes to
			// the government list.
			if (bookings[i].lotteryType == 0)
				donateBookings.add(bookings[i])
			else governmentBookings.add(bookings[i])
		}
		// The counters are added to rather than reset, so they hold correct totals only while they
		// start from 0.
		for (i in donateBookings.indices) donateBookingCount += donateBookings[i].number.size
		for (i in governmentBookings.indices) governmentBookingCount += governmentBookings[i].number.size
	}
	
	/**
	 * Null and empty strings both become "-".
	 */
	private fun String?.orDash(): String = if (this.isNullOrEmpty()) "-" else this
	
	/**
	 * Use this function to avoid calling findViewById multiple times to reduce the performance overhead
	 * @param id Resource id
	 */
	@Suppress("UNCHECKED_CAST")
	fun <T : View?> findViewCached(id: Int): T? {
		// Only non-null lookups are stored, so an id not found in the layout is looked up again on
		// each call. The cast is unchecked: asking for the wrong view type fails with a
		// ClassCastException where the result is used, not here.
		var view = viewCache[id]
		if (view == null) {
			view = findViewById(id)
			if (view != null) {
				viewCache[id] = view
			}
		}
		return view as T?
	}
}
