/*
 * Shows a dialog for choosing a year, a month and one lottery period day, using three horizontal
 * lists. onCreateView inflates the layout, then initView finds the views and creates the loader,
 * then setUpViews attaches the adapters, and only then is the first month requested. Picking a
 * year or month asks the loader for that month's periods. The loader answers through onGetMonth,
 * which fills the shared dates list shown by the period adapter. OK reports the chosen year,
 * zero-based month and day to the listener.
 */
package calendar

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.LotteryPeriod
import app.api.model.LotteryPeriodView
import app.base.BaseDialogFragment
import app.lottery.calendar.MonthAdapter
import app.lottery.calendar.PeriodAdapter
import app.lottery.calendar.YearAdapter
import app.lottery.province.LotteryMasterLoader
import com.selvefen.lottery.agent.R
import java.util.Calendar

/**
 * selectedMonth is zero-based like Calendar.MONTH: it gets +1 for the request and is used directly
 * as a list scroll position. selectedDay 0 means no day is chosen yet.
 */
class LotteryCalendarDialog(
    private val mContext: Context,
    var selectedDay: Int,
    var selectedMonth: Int,
    var selectedYear: Int,
    private val mOnClickListener: OnDateSelectedListener
) : BaseDialogFragment(), MonthAdapter.OnMonthClickListener, LotteryPeriodView,
    YearAdapter.OnYearClickListener, PeriodAdapter.OnPeriodClickListener {

    /**
     * This exact list instance is given to PeriodAdapter, so it is changed in place and refreshed
     * with notifyDataSetChanged; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private val dates = arrayListOf<LotteryPeriod>()
    private var rootView: View? = null
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    private var closeButton: ImageView? = null
    private var firstRoundText: TextView? = null
    private var secondRoundText: TextView? = null
    private var thirdRoundText: TextView? = null
    private var okText: TextView? = null
    private var yearList: RecyclerView? = null
    private var monthList: RecyclerView? = null
    private var periodList: RecyclerView? = null
    /**
     * Assigned in initView, so a fetch before onCreateView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: LotteryMasterLoader

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(ContextWrapper(null), 0, 0, 0, object : OnDateSelectedListener {
        override fun onDateSelected(year: Int, month: Int, day: Int) {}
    })

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    override fun getTheme(): Int {
        return R.style.FilterSheetDialog
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_lottery_calendar, container, false)

        initView()
        setUpViews()

        val year = selectedYear.toString()
        // Turns the zero-based month into a two-digit, one-based month: 0 becomes "01" and 11
        // becomes "12".
        val month = String.format("%02d", selectedMonth + 1)
        mPresenter.fetchLotteryMaster(4, year, month, "")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onMonthClick(month: Int) {
        selectedMonth = month
        // Clearing the day means the new month's list won't contain it (unless a period's date is
        // 0), so onGetMonth then selects that month's first period.
        selectedDay = 0
        val year = selectedYear.toString()
        val monthString = String.format("%02d", selectedMonth + 1)
        mPresenter.fetchLotteryMaster(4, year, monthString, "")
    }

    /**
     * Clearing the list keeps the previous month's periods from staying on screen. OK stays
     * disabled until a later onGetMonth turns it back on.
     */
    override fun onError(message: String, errorCode: String) {
        dates.clear()
        periodList?.adapter?.notifyDataSetChanged()
        okText?.isEnabled = false
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Must run after rootView is inflated because every lookup uses !!. The loader gets this
     * dialog as its view, so its results come back through onGetMonth and onError.
     */
    override fun initView() {
        closeButton = rootView!!.findViewById<ImageView>(R.id.imvClose_calendarDialog)
        firstRoundText = rootView!!.findViewById<TextView>(R.id.txvFirstRound_calendarDialog)
        secondRoundText = rootView!!.findViewById<TextView>(R.id.txvSecondRound_calendarDialog)
        thirdRoundText = rootView!!.findViewById<TextView>(R.id.txvThirdRound_calendarDialog)
        okText = rootView!!.findViewById<TextView>(R.id.txvOk_calendarDialog)

        yearList = rootView!!.findViewById<RecyclerView>(R.id.rcvYear_calendarDialog)
        monthList = rootView!!.findViewById<RecyclerView>(R.id.rcvMonth_calendarDialog)
        periodList = rootView!!.findViewById<RecyclerView>(R.id.rcvPeriod_calendarDialog)

        mPresenter = LotteryMasterLoader(context!!, this)
    }

    override fun forceLogout(message: String) {
    }

    override fun onClickEvent() {
    }

    fun setUpViews() {
        closeButton?.setOnClickListener { v -> onCloseClicked(v) }
        firstRoundText?.setOnClickListener { v -> onFirstRoundClicked(v) }
        secondRoundText?.setOnClickListener { v -> onSecondRoundClicked(v) }
        thirdRoundText?.setOnClickListener { v -> onThirdRoundClicked(v) }
        okText?.setOnClickListener { v -> onOkClicked(v) }

        // The year list uses reverseLayout, so position 0 sits at the far end. The scroll position
        // below is the current year minus selectedYear, so a year two back from now scrolls to
        // position 2.
        yearList!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        yearList!!.adapter = YearAdapter(context!!, selectedYear, Calendar.getInstance().get(Calendar.YEAR), 1, this)

        monthList!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        monthList!!.adapter = MonthAdapter(context!!, selectedYear, selectedMonth, Calendar.getInstance().get(Calendar.MONTH), 1, this)

        periodList!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        periodList!!.adapter = PeriodAdapter(context!!, dates, selectedDay, this)
        monthList!!.scrollToPosition(selectedMonth)
        yearList!!.scrollToPosition(Calendar.getInstance().get(Calendar.YEAR) - selectedYear)
    }

    override fun onGetLast3(subList: ArrayList<LotteryPeriod>, date: String, month: String, year: String) {
    }

    override fun onPeriodByLottery(data: LotteryPeriod, qrcode: String) {
    }

    override fun onCurrentPeriod(result: LotteryPeriod?) {

    }

    override fun onYearSelected(year: Int) {
        selectedYear = year
        // MonthAdapter.updateYear returns the month that stays selected for the new year, and that
        // month is stored before the request is formatted. The local year below shadows the
        // parameter.
        selectedMonth = (monthList!!.adapter as MonthAdapter).updateYear(selectedYear, 1)

        val year = selectedYear.toString()
        val month = String.format("%02d", selectedMonth + 1)
        mPresenter.fetchLotteryMaster(4, year, month, "")

    }

    override fun onPeriodSelected(day: Int) {
        selectedDay = day
    }


    /**
     * Builds today as one yyyyMMdd integer: day 5 of month 3 of year Y gives Y*10000+305. Each
     * period is packed the same way, and with a fixed-width month and day, integer order matches
     * date order.
     */
    override fun onGetMonth(result: ArrayList<LotteryPeriod>) {
        monthList!!.scrollToPosition(selectedMonth)

        val condition = String.format(
            "%d%02d%02d",
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1,
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        ).toInt()
        monthList!!.scrollToPosition(selectedMonth)

        // Only periods up to today are listed
        okText?.isEnabled = true
        dates.clear()
        for (period in result) {
            // period.month and period.date must be non-null numeric strings, and period.year must
            // be numeric, or this throws. Periods after today are dropped.
            val currentCondition = String.format("%s%02d%02d", period.year, period.month!!.toInt(), period.date!!.toInt()).toInt()
            if (currentCondition <= condition) {
                dates.add(period)
            }
        }
        // If the kept periods don't include the current day, the first one becomes the selection.
        // containsDay returns true for an empty list, so dates[0] is only read when the list has
        // items.
        if (!containsDay(dates, selectedDay)) {
            val adapter = periodList!!.adapter as PeriodAdapter
            selectedDay = dates[0].date!!.toInt()
            adapter.setSelectedMonth(selectedDay)
        }

        (periodList!!.adapter)!!.notifyDataSetChanged()


    }

    // An empty list counts as containing the day
    fun containsDay(dates: ArrayList<LotteryPeriod>, day: Int): Boolean {
        if (dates.isEmpty()) return true
        for (date in dates) {
            // The comparison uses the parsed number, so a date of "05" matches day 5.
            if (date.date!!.toInt() == day) {
                return true
            }
        }
        return false
    }


    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * The round buttons only change how they look: the picked one gets the dark background and
     * white text, the other two are reset. No round is stored, and OK sends only year, month and
     * day.
     */
    private fun onFirstRoundClicked(v: View) {
        selectTextView(firstRoundText)
        deselectTextView(secondRoundText)
        deselectTextView(thirdRoundText)
    }

    private fun onSecondRoundClicked(v: View) {
        selectTextView(secondRoundText)
        deselectTextView(firstRoundText)
        deselectTextView(thirdRoundText)

    }

    private fun onThirdRoundClicked(v: View) {
        selectTextView(thirdRoundText)
        deselectTextView(firstRoundText)
        deselectTextView(secondRoundText)
    }

    private fun onOkClicked(v: View) {
        // The month sent is zero-based (0 is January), so a listener needing a calendar month must
        // add 1.
        mOnClickListener.onDateSelected(selectedYear, selectedMonth, selectedDay)
        dismiss()
    }

    fun selectTextView(textView: TextView?) {
        textView?.setBackgroundResource(R.drawable.bg_circle_dark_blue_selected)
        textView?.setTextColor(resources.getColor(R.color.whiteFFF))
    }

    fun deselectTextView(textView: TextView?) {
        textView?.setBackgroundResource(R.drawable.bg_circle_light_blue_unselect)
        textView?.setTextColor(resources.getColor(R.color.blue0B6FBB))
    }

}
