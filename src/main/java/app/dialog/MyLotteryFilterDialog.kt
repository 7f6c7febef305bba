/*
 * Shows a dialog for choosing three filters: lottery type, status and period, where the period can
 * narrow to a year, month and draw date picked from three horizontal lists. The radio buttons are
 * preset from the constructor values, and OK turns the checked buttons back into codes for
 * FilterListener. Period data comes from LotteryMasterLoader, which answers through the
 * LotteryPeriodView callbacks: onCurrentPeriod builds the year, month and date adapters and
 * requests a month, onGetMonth refills the date list, and year or month selections request again.
 * Views are found through a cache that onDestroyView empties.
 */
package app.dialog

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.LotteryPeriod
import app.api.model.LotteryPeriodView
import app.base.BaseDialogFragment
import app.lottery.calendar.MonthAdapter
import app.lottery.calendar.PeriodAdapter
import app.lottery.calendar.YearAdapter
import app.lottery.province.LotteryMasterLoader
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import java.util.Calendar

/**
 * Constructor values use the codes documented on FilterListener; selectedMonth is zero-based, and
 * a selectedYear of 0 is filled in later from the current period.
 */
@SuppressLint("ValidFragment")
class MyLotteryFilterDialog(
    private var lotteryTypeFilter: Int,
    private var statusFilter: Int,
    private var periodMode: Int,
    private var selectedYear: Int,
    private var selectedMonth: Int,
    private var selectedDate: Int,
    private val listener: FilterListener
) : BaseDialogFragment(), YearAdapter.OnYearClickListener,
    MonthAdapter.OnMonthClickListener, PeriodAdapter.OnPeriodClickListener, LotteryPeriodView {

    /**
     * Created in onViewCreated; the selection callbacks call it with !!, so they rely on
     * onViewCreated having run.
     */
    private var presenter: LotteryMasterLoader? = null
    /**
     * Stays null until onCurrentPeriod; while null, onGetMonth keeps every period and onError
     * closes the dialog.
     */
    private var currentPeriod: LotteryPeriod? = null
    /**
     * Set by onCreateView; onViewCreated sets up the dialog only when it is non-null.
     */
    private var rootView: View? = null
    /**
     * Periods shown in the date list; handed to PeriodAdapter once and afterwards cleared and
     * refilled in place by onGetMonth.
     */
    private val dates: ArrayList<LotteryPeriod> = ArrayList()
    /**
     * Maps view ids to views already found; entries live until onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(0, 0, 0, 0, 0, 0, object : FilterListener {
        override fun onFilterApplied(lotteryType: Int, status: Int, periodMode: Int, selectedYear: Int, selectedMonth: Int, selectedDate: Int) {}
    })

    /**
     * Called only from the OK button. Year, month and date are 0 unless periodMode is 2, and month
     * is then zero-based.
     */
    interface FilterListener {
        /**
         * @param lotteryType 0=ทั้งหมด, 1=Lottery ปกติ, 2=Lottery ทำบุญ
         * @param status      0=ทั้งหมด, 1=ถูกรางวัล, 2=ไม่ถูกรางวัล
         * @param periodMode  0=ทั้งหมด, 1=งวดปัจจุบัน, 2=เฉพาะงวด (year/month/date)
         */
        fun onFilterApplied(
            lotteryType: Int,
            status: Int,
            periodMode: Int,
            selectedYear: Int,
            selectedMonth: Int,
            selectedDate: Int
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is re-themed with AppTheme, so the layout is styled by that theme whatever
        // context hosts the dialog.
        rootView = inflater.cloneInContext(androidx.appcompat.view.ContextThemeWrapper(requireContext(), R.style.AppTheme)).inflate(R.layout.dialog_my_lottery_filter, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rootView != null) {
            // initView runs before setupListeners, so the radio buttons it checks do not fire the
            // listeners, which read adapters that do not exist yet.
            initView()
            setupListeners()

            // Stays visible until onGetMonth or onError hides it.
            findViewCached<LoadingViewSmall>(ViewIds.loading_MyLotteryFilter)!!.visibility = View.VISIBLE
            presenter = LotteryMasterLoader(context!!, this)

            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, so one is added before padding to two digits; month
            // index 2 becomes "03" and day 5 becomes "05".
            presenter!!.fetchLotteryMaster(2, calendar[Calendar.YEAR].toString(), String.format("%02d", calendar[Calendar.MONTH] + 1), String.format("%02d", calendar[Calendar.DAY_OF_MONTH]))
        }
    }

    /**
     * Cached views belong to the destroyed hierarchy; clearing lets a new view hierarchy be looked
     * up afresh.
     */
    override fun onDestroyView() { super.onDestroyView(); clearViewCache() }

    override fun initView() {

        // Any code other than 0 or 1 selects the donate button; the same fallback holds for status
        // and period.
        val lotteryTypeViewId = when (lotteryTypeFilter) {
            0 -> ViewIds.rdoTypeAll_MyLotteryFilter
            1 -> ViewIds.rdoTypeNormal_MyLotteryFilter
            else -> ViewIds.rdoTypeDonate_MyLotteryFilter
        }
        findViewCached<RadioButton>(lotteryTypeViewId)!!.isChecked = true

        val statusViewId = when (statusFilter) {
            0 -> ViewIds.rdoStatusAll_MyLotteryFilter
            1 -> ViewIds.rdoStatusWon_MyLotteryFilter
            else -> ViewIds.rdoStatusLost_MyLotteryFilter
        }
        findViewCached<RadioButton>(statusViewId)!!.isChecked = true

        when (periodMode) {
            0 -> findViewCached<RadioButton>(ViewIds.rdoPeriodAll_MyLotteryFilter)!!.isChecked = true
            1 -> findViewCached<RadioButton>(ViewIds.rdoCurrentPeriod_MyLotteryFilter)!!.isChecked = true
            else -> findViewCached<RadioButton>(ViewIds.rdoSelectPeriod_MyLotteryFilter)!!.isChecked = true
        }

        // Modes 0 and 1 grey out the period picker: a zero-saturation colour filter is drawn
        // through a software layer, and the viewHidePeriod overlay is shown.
        if (periodMode == 0 || periodMode == 1) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0F)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            findViewCached<ConstraintLayout>(ViewIds.conPeriodSelect_MyLotteryFilter)!!.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            findViewCached<View>(ViewIds.viewHidePeriod)!!.visibility = View.VISIBLE
        } else {
            val matrix = ColorMatrix()
            matrix.setSaturation(100F)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            // LAYER_TYPE_NONE removes the layer, and its paint is ignored, so the picker draws in
            // normal colour.
            findViewCached<ConstraintLayout>(ViewIds.conPeriodSelect_MyLotteryFilter)!!.setLayerType(View.LAYER_TYPE_NONE, paint)
            findViewCached<View>(ViewIds.viewHidePeriod)!!.visibility = View.GONE
        }

    }

    fun setupListeners() {
        findViewCached<ImageView>(ViewIds.imvClose_MyLotteryFilter)?.setOnClickListener { dismiss() }

        // Only resets the radio buttons and greys the picker; nothing reaches the listener until
        // OK. Year, month and date stay as they were, but with current period checked OK sends
        // them as 0.
        findViewCached<Button>(ViewIds.btnClear_MyLotteryFilter)?.setOnClickListener {
            findViewCached<RadioButton>(ViewIds.rdoCurrentPeriod_MyLotteryFilter)!!.setChecked(true)
            findViewCached<RadioButton>(ViewIds.rdoTypeAll_MyLotteryFilter)!!.setChecked(true)
            findViewCached<RadioButton>(ViewIds.rdoStatusAll_MyLotteryFilter)!!.setChecked(true)
            val matrix = ColorMatrix()
            matrix.setSaturation(0F)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            findViewCached<ConstraintLayout>(ViewIds.conPeriodSelect_MyLotteryFilter)!!.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            findViewCached<View>(ViewIds.viewHidePeriod)!!.visibility = View.VISIBLE
        }

        findViewCached<Button>(ViewIds.btnOK_MyLotteryFilter)?.setOnClickListener {
            // The radio states read below come from the view cache, which onDestroyView alone
            // clears.
            dismiss()
            // Donate is tested before normal, so if both were checked the result would be 2.
            val lType = when {
                findViewCached<RadioButton>(ViewIds.rdoTypeDonate_MyLotteryFilter)!!.isChecked -> 2
                findViewCached<RadioButton>(ViewIds.rdoTypeNormal_MyLotteryFilter)!!.isChecked -> 1
                else -> 0
            }
            val sStatus = when {
                findViewCached<RadioButton>(ViewIds.rdoStatusWon_MyLotteryFilter)!!.isChecked -> 1
                findViewCached<RadioButton>(ViewIds.rdoStatusLost_MyLotteryFilter)!!.isChecked -> 2
                else -> 0
            }
            val pMode = when {
                findViewCached<RadioButton>(ViewIds.rdoCurrentPeriod_MyLotteryFilter)!!.isChecked -> 1
                findViewCached<RadioButton>(ViewIds.rdoSelectPeriod_MyLotteryFilter)!!.isChecked -> 2
                else -> 0
            }
            // Outside mode 2 the picked values are dropped; mode 1 sends (type, status, 1, 0, 0,
            // 0).
            val year  = if (pMode == 2) selectedYear  else 0
            val month = if (pMode == 2) selectedMonth else 0
            val date  = if (pMode == 2) selectedDate  else 0
            listener.onFilterApplied(lType, sStatus, pMode, year, month, date)
        }

        // rdoTypeAll is kept checked exactly when neither normal nor donate is the group's checked
        // id, including the -1 that clearCheck reports.
        findViewCached<RadioGroup>(ViewIds.rdgLotteryType_MyLotteryFilter)!!.setOnCheckedChangeListener { _, checkedId ->
            findViewCached<RadioButton>(ViewIds.rdoTypeAll_MyLotteryFilter)!!.isChecked = checkedId != R.id.rdoTypeNormal_MyLotteryFilter && checkedId != R.id.rdoTypeDonate_MyLotteryFilter
            // periodMode is reused as the adapters' year mode: 1 for normal, 0 for donate or all.
            // OK reads the period radios, not this field. Both adapters exist only after
            // onCurrentPeriod.
            this.periodMode = if (checkedId == R.id.rdoTypeNormal_MyLotteryFilter) 1 else 0
            val yearAdapter = findViewCached<RecyclerView>(ViewIds.recYear_MyLotteryFilter)!!.adapter!! as YearAdapter
            yearAdapter.setYearMode(this.periodMode)
            (findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.adapter!! as MonthAdapter).updateYear(yearAdapter.getSelectedYear(), this.periodMode)
        }

        findViewCached<RadioButton>(ViewIds.rdoTypeAll_MyLotteryFilter)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // clearCheck fires the group listener above with -1, which again leaves rdoTypeAll
                // checked and periodMode 0.
                findViewCached<RadioGroup>(ViewIds.rdgLotteryType_MyLotteryFilter)!!.clearCheck()
                this.periodMode = 0
                val yearAdapter = findViewCached<RecyclerView>(ViewIds.recYear_MyLotteryFilter)!!.adapter!! as YearAdapter
                yearAdapter.setYearMode(this.periodMode)
                (findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.adapter!! as MonthAdapter).updateYear(yearAdapter.getSelectedYear(), this.periodMode)
            }
        }

        // Applies the same colour and overlay rules as initView whenever the period choice
        // changes.
        findViewCached<RadioGroup>(ViewIds.rdgLotteryPeriod_MyLotteryFilter)!!.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rdoSelectPeriod_MyLotteryFilter) {
                val matrix = ColorMatrix()
                matrix.setSaturation(100F)
                val paint = Paint()
                paint.colorFilter = ColorMatrixColorFilter(matrix)
                findViewCached<ConstraintLayout>(ViewIds.conPeriodSelect_MyLotteryFilter)!!.setLayerType(View.LAYER_TYPE_NONE, paint)
                findViewCached<View>(ViewIds.viewHidePeriod)!!.visibility = View.GONE
            } else {
                val matrix = ColorMatrix()
                matrix.setSaturation(0F)
                val paint = Paint()
                paint.colorFilter = ColorMatrixColorFilter(matrix)
                findViewCached<ConstraintLayout>(ViewIds.conPeriodSelect_MyLotteryFilter)!!.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
                findViewCached<View>(ViewIds.viewHidePeriod)!!.visibility = View.VISIBLE
            }
        }
    }

    fun clearViewCache() { viewCache.clear() }

    /** Looks up a view under the fragment's root view and caches the views found. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        // Only non-null results are cached, so a missing id is searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            // Uses the fragment's view, so the lookup yields null before onCreateView returns or
            // after the view is destroyed.
            view = this.view?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        // The cast is unchecked; a wrong type fails only where the caller uses the result.
        return view as T?
    }

    override fun onPeriodSelected(selected: Int) {
        selectedDate = selected
    }

    override fun onYearSelected(year: Int) {
        selectedYear = year
        // MonthAdapter.updateYear returns the month index to select for the new year; that index,
        // plus one, is the month requested below.
        selectedMonth = (findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.adapter as MonthAdapter)
            .updateYear(selectedYear, periodMode)
        presenter!!.fetchLotteryMaster(
            4,
            selectedYear.toString(),
            String.format("%02d", selectedMonth + 1),
            ""
        )
    }

    override fun onMonthClick(post: Int) {
        selectedMonth = post
        // The date is reset so onGetMonth, finding no period with date 0, selects the first period
        // of the new month.
        selectedDate = 0
        presenter!!.fetchLotteryMaster(
            4,
            selectedYear.toString(),
            String.format("%02d", selectedMonth + 1),
            ""
        )
    }

    fun containsDate(list: ArrayList<LotteryPeriod>, targetDate: Int): Boolean {
        // An empty list counts as containing the date, so onGetMonth never reads dates[0] from an
        // empty list.
        if (list.isEmpty()) return true
        // Period dates are stored as text and compared as numbers; "07" matches 7.
        for (item in list) { if (item.date!!.toInt() == targetDate) return true }
        return false
    }

    override fun onGetMonth(result: ArrayList<LotteryPeriod>) {
        // A reply that arrives after the view is gone is ignored.
        if (view == null) return
        if (currentPeriod != null) {
            // Builds a yyyyMMdd number: month "3" and date "1" add "0301" after the year digits,
            // so numeric order follows year, then month, then day while years keep the same digit
            // count.
            val curPeriod = String.format("%s%02d%02d",
                currentPeriod!!.year,
                currentPeriod!!.month!!.toInt(),
                currentPeriod!!.date!!.toInt()
            ).toInt()
            findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.scrollToPosition(selectedMonth)
            dates.clear()
            // Keep only periods up to the current one, compared as yyyyMMdd numbers
            for (it in result) {
                val date = String.format("%s%02d%02d",
                    it.year,
                    it.month!!.toInt(),
                    it.date!!.toInt()
                ).toInt()
                // Periods after the current one are left out, so future draws are not offered.
                if (date <= curPeriod) dates.add(it)
            }
        } else {
            findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.scrollToPosition(selectedMonth)
            dates.clear()
            dates.addAll(result)
        }

        findViewCached<LoadingViewSmall>(ViewIds.loading_MyLotteryFilter)!!.visibility = View.GONE
        // When the stored date is not among the loaded periods, the first period's date becomes
        // selectedDate and is passed to the adapter.
        if (!containsDate(dates, selectedDate)) {
            (findViewCached<RecyclerView>(ViewIds.recDate_MyLotteryFilter)!!.adapter as PeriodAdapter)
                .setSelectedMonth(dates[0].date!!.toInt().also { selectedDate = it })
        }
        findViewCached<RecyclerView>(ViewIds.recDate_MyLotteryFilter)!!.adapter!!.notifyDataSetChanged()
    }

    override fun onGetLast3(
        list: ArrayList<LotteryPeriod>,
        date: String,
        month: String,
        year: String
    ) {
    }

    override fun forceLogout(message: String) {}

    override fun onCurrentPeriod(period: LotteryPeriod?) {
        // Must run before any tap on the lists, since it builds all three adapters.
        currentPeriod = period
        // A selectedYear of 0 is replaced from the current period, and selectedMonth with it, since
        // month 0 is January once a year is set. Its one-based month is stored zero-based.
        if (selectedMonth == 0 && selectedYear == 0) selectedMonth = period!!.month!!.toInt() - 1
        if (selectedYear  == 0) selectedYear  = period!!.year!!.toInt()

        val recYear = findViewCached<RecyclerView>(ViewIds.recYear_MyLotteryFilter)
        // Reverse layout puts position 0 at the right end of the year list.
        recYear!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        recYear.adapter = YearAdapter(
            context!!,
            selectedYear,
            Calendar.getInstance()[Calendar.YEAR],
            lotteryTypeFilter,
            this
        )

        val recMonth = findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)
        recMonth!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recMonth.adapter = MonthAdapter(
            context!!,
            selectedYear,
            selectedMonth,
            period!!.month!!.toInt() - 1,
            lotteryTypeFilter,
            this
        )

        val recDate = findViewCached<RecyclerView>(ViewIds.recDate_MyLotteryFilter)
        recDate!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        recDate.adapter = PeriodAdapter(context!!, dates, selectedDate, this)

        findViewCached<RecyclerView>(ViewIds.recMonth_MyLotteryFilter)!!.scrollToPosition(selectedMonth)
        // Year positions count back from the current year; a selectedYear one below it scrolls to
        // position 1.
        findViewCached<RecyclerView>(ViewIds.recYear_MyLotteryFilter)!!
            .scrollToPosition(Calendar.getInstance()[Calendar.YEAR] - selectedYear)

        // Requests the selected month's periods with the same arguments as onYearSelected and
        // onMonthClick.
        presenter!!.fetchLotteryMaster(
            4,
            selectedYear.toString(),
            String.format("%02d", selectedMonth + 1),
            ""
        )

    }

    override fun onError(message: String, errorCode: String) {
        if (view == null) return
        // Safe call, unlike elsewhere, so a view missing at this point does not throw.
        findViewCached<LoadingViewSmall>(ViewIds.loading_MyLotteryFilter)?.visibility = View.GONE
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        // An error before the current period is known closes the dialog, since the lists are never
        // built; later errors leave the current choices on screen.
        if (currentPeriod == null) dismiss()
    }

    /**
     * This callback and the others left empty do nothing in this dialog.
     */
    override fun onPeriodByLottery(data: LotteryPeriod, qrcode: String) {}

    override fun onClickEvent() {}
}
