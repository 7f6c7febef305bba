/*
 * Shows a dialog for choosing a year, a month and a lottery period day, and reports the choice
 * through OnDateSelectedListener when OK is tapped. onCreateView inflates the layout, binds the
 * views, builds three horizontal lists and asks LotteryMasterLoader for the selected month's
 * periods. The loader answers through onGetMonth, which refills the shared periods list, trims it
 * to initialDate when one is given, and corrects selectedDay. Year and month clicks update the
 * selection and fetch again, so selectedYear, selectedMonth and selectedDay are the state that
 * every callback reads and writes.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.LotteryPeriod
import app.api.model.LotteryPeriodView
import app.lottery.calendar.MonthAdapter
import app.lottery.calendar.PeriodAdapter
import app.lottery.calendar.YearAdapter
import app.lottery.province.LotteryMasterLoader
import app.base.BaseDialogFragment
import com.selvefen.lottery.agent.R
import java.util.Calendar

/**
 * selectedMonth is zero-based (0 is January), like Calendar.MONTH. When initialDate is non-null,
 * onGetMonth keeps only periods on or before it, and setupViews takes its year and month as the
 * reference values for the adapters.
 */
class CalendarDialog(
    private val mContext: Context,
    private var selectedDay: Int,
    private var selectedMonth: Int,
    private var selectedYear: Int,
    private var initialDate: LotteryPeriod?,
    private val mOnClickListener: OnDateSelectedListener
) : BaseDialogFragment(), MonthAdapter.OnMonthClickListener, LotteryPeriodView,
    YearAdapter.OnYearClickListener, PeriodAdapter.OnPeriodClickListener {

    private  var rootView: View? = null
    private  var closeImage: ImageView? = null
    private  var firstRoundText: TextView? = null
    private var secondRoundText: TextView? = null
    private var thirdRoundText: TextView? = null
    private var okText: TextView? = null
    private var yearList: RecyclerView? = null
    private var monthList: RecyclerView? = null
    private var periodList: RecyclerView? = null

    private lateinit var mPresenter: LotteryMasterLoader

    /**
     * Passed to PeriodAdapter in setupViews. onGetMonth clears and refills this list in place,
     * then calls notifyDataSetChanged.
     */
    private val periods: ArrayList<LotteryPeriod> = ArrayList()


    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(ContextWrapper(null), 0, 0, 0, null, object : OnDateSelectedListener {
        override fun onDateSelected(year: Int, month: Int, day: Int) {}
    })

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    /**
     * updateYear's return value replaces selectedMonth before the fetch, so the request uses the
     * month the adapter reports for the new year. selectedDay is left as is here; onGetMonth
     * corrects it if it no longer matches a period.
     */
    override fun onYearSelected(year: Int) {
        this.selectedYear = year
        selectedMonth = (monthList!!.adapter as MonthAdapter).updateYear(this.selectedYear, 1)

        // The month is sent one-based and zero-padded: selectedMonth 2 is sent as "03".
        mPresenter.fetchLotteryMaster(4,"$selectedYear", String.format("%02d",selectedMonth+1),"")
    }

    /**
     * Returns true for an empty list. Otherwise it returns true only when some period's date
     * parses to day.
     */
    fun containsDate(list: ArrayList<LotteryPeriod>, day: Int): Boolean{
        var flag = false

        if(list.isEmpty()){
            return true
        }
        else {

            for (periode in list) {
                if (periode.date!!.toInt() === day) {
                    flag = true
                    break
                }
            }
            return flag
        }
    }
    private fun setupViews() {

        // The round buttons only swap highlight styles; no round value is stored or passed to the
        // listener.
        closeImage?.setOnClickListener { dismiss() }
        firstRoundText?.setOnClickListener() {
            highlightRound(firstRoundText)
            unhighlightRound(secondRoundText)
            unhighlightRound(thirdRoundText)
        }
        secondRoundText?.setOnClickListener(){
            highlightRound(secondRoundText)
            unhighlightRound(firstRoundText)
            unhighlightRound(thirdRoundText)
        }
        thirdRoundText?.setOnClickListener(){
            highlightRound(thirdRoundText)
            unhighlightRound(firstRoundText)
            unhighlightRound(secondRoundText)
        }
        okText?.setOnClickListener(){
            // Reports the current values unchanged, so the month reaches the listener zero-based.
            mOnClickListener.onDateSelected(selectedYear,selectedMonth,selectedDay)
            dismiss()
        }
        yearList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        var yearAdapter: YearAdapter? = null
        val year: Int
        // The reference year for YearAdapter is initialDate's year when given, otherwise the
        // current calendar year.
        year = if (initialDate != null) {
            initialDate!!.year!!.toInt()
        }
        else{
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR]
        }
        yearAdapter = YearAdapter(context!!, selectedYear, year, 1, this)
        yearList!!.adapter = yearAdapter

        monthList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        var monthAdapter: MonthAdapter? = null
        val month: Int
        month = if (initialDate != null) {
            // initialDate.month is one-based, so subtracting 1 matches Calendar.MONTH: month "07"
            // becomes 6.
            initialDate!!.month!!.toInt()-1
        } else {
            val calendar = Calendar.getInstance()
            calendar[Calendar.MONTH]
        }
        monthAdapter = MonthAdapter(context!!, selectedYear, selectedMonth, month, 1, this)
        monthList!!.adapter = monthAdapter

        periodList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        val periodAdapter: PeriodAdapter? ;
        periodAdapter = PeriodAdapter(context!!, periods,selectedDay, this)
        periodList!!.adapter = periodAdapter

        // Month positions are zero-based month indexes. The year position is the offset back from
        // the current year: in 2024, with selectedYear 2022, the year list scrolls to position 2.
        monthList!!.scrollToPosition(selectedMonth)
        val calendar = Calendar.getInstance()
        val year1 = calendar[Calendar.YEAR]
        yearList!!.scrollToPosition(year1 - selectedYear)

    }

    override fun onPeriodSelected(day: Int) {
        // Only stores the day. Nothing is reported until OK is tapped.
        this.selectedDay = day
    }

    override fun onMonthClick(month: Int) {
        // The day is reset to 0 before the refetch. If no period has date 0, onGetMonth then
        // replaces it with the first period's date.
        this.selectedMonth = month
        selectedDay = 0
        mPresenter.fetchLotteryMaster(4,"$selectedYear", String.format("%02d",selectedMonth+1),"")
    }


    private fun highlightRound(view: TextView?) {
        view?.setBackgroundResource(R.drawable.bg_circle_dark_blue_selected)
        view?.setTextColor(resources.getColor(R.color.whiteFFF))
    }
    private fun unhighlightRound(view: TextView?) {
        view?.setBackgroundResource(R.drawable.bg_circle_light_blue_unselect)
        view?.setTextColor(resources.getColor(R.color.blue0B6FBB))
    }

    /**
     * These LotteryPeriodView callbacks are left empty. Of the loader's results, only onGetMonth
     * changes the dialog.
     */
    override fun forceLogout(message: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_lottery_calendar, container, false)
        // initView must run first, because setupViews and the fetch below use the views and
        // mPresenter that it assigns.
        initView()
        setupViews()
        mPresenter.fetchLotteryMaster(4,"$selectedYear", String.format("%02d",selectedMonth+1),"")
        return rootView
    }

    override fun initView() {
        closeImage = rootView!!.findViewById(R.id.imvClose_calendarDialog)
        firstRoundText = rootView!!.findViewById(R.id.txvFirstRound_calendarDialog)
        secondRoundText = rootView!!.findViewById(R.id.txvSecondRound_calendarDialog)
        thirdRoundText = rootView!!.findViewById(R.id.txvThirdRound_calendarDialog)
        okText = rootView!!.findViewById(R.id.txvOk_calendarDialog)
        yearList= rootView!!.findViewById(R.id.rcvYear_calendarDialog)
        monthList = rootView!!.findViewById(R.id.rcvMonth_calendarDialog)
        periodList = rootView!!.findViewById(R.id.rcvPeriod_calendarDialog)

        // mPresenter is lateinit, so any fetch before this line throws.
        mPresenter = LotteryMasterLoader(context!!, this)
    }

    override fun onClickEvent() {
    }

    override fun onError(message: String, errorCode: String) {
    }



    override fun onGetLast3(list: ArrayList<LotteryPeriod>, date: String, month: String, year: String) {

    }

    override fun onGetMonth(result: ArrayList<LotteryPeriod>) {
        if (initialDate != null) {
            // Dates are compared as yyyyMMdd integers: year "2023", month 7 and date 16 give
            // 20230716, so numeric order matches calendar order.
            val initialDateText = String.format("%s%02d%02d", initialDate!!.year, initialDate!!.month!!.toInt(), initialDate!!.date!!.toInt())
            val initialDateInt = initialDateText.toInt()

            val startingPosition = selectedMonth
            monthList?.scrollToPosition(startingPosition)
            periods.clear()
            // keep only the periods up to the initial date
            for (period in result) {
                val periodObject = String.format("%s%02d%02d", period.year,
                        period.month!!.toInt(), period.date!!.toInt())
                val periodObjectInt = periodObject.toInt()
                // Periods after initialDate are dropped, so the list can't go past it.
                if (periodObjectInt <= initialDateInt) {
                    periods.add(period)
                }
            }
        }
        else {
            val startingPosition: Int = selectedMonth
            monthList?.scrollToPosition(startingPosition)
            periods.clear()
            periods.addAll(result)
        }
        // When selectedDay is not among the kept periods, the first period's date becomes the
        // selection and is passed to the adapter through setSelectedMonth.
        if(!containsDate(periods,selectedDay)){
            val adapterTmp = (periodList!!.adapter as PeriodAdapter)
            selectedDay = (periods[0].date!!).toInt()
            adapterTmp.setSelectedMonth(selectedDay)
        }
        // The adapter is notified only after the list and the selection have both been updated.
        periodList!!.adapter!!.notifyDataSetChanged()
    }



    override fun onCurrentPeriod(result: LotteryPeriod?) {
    }

    override fun onPeriodByLottery(data: LotteryPeriod, qrcode: String) {
    }


}
