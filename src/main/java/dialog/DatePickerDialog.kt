/*
 * Builds a year, month and day picker for the news filter, starting from the passed date or from
 * today, plus an all-days radio that shows a disabling overlay over the pickers. On OK it reports
 * zeros for all days, or else the picked date with the day trimmed to the month's length, and then
 * dismisses.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RadioButton
import app.base.BaseDialogFragment
import com.selvefen.lottery.agent.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Picks one day ("select date") or all days ("select all") for the agent news. The current choice
 * comes in as "yyyyMMdd" (empty for all days); the listener gets the day, the zero-based month and
 * the year, or day 0 for all days.
 */
class DatePickerDialog(
    private val currentDate: String,
    private val listener: OnDateSelectListener
) : BaseDialogFragment() {

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this("", object : OnDateSelectListener {
        // The no-argument form ignores any selection.
        override fun onDateSelected(day: Int, month: Int, year: Int) {}
    })

    interface OnDateSelectListener {
        fun onDateSelected(day: Int, month: Int, year: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_date_picker_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendar = Calendar.getInstance()
        val thisYear = calendar.get(Calendar.YEAR)
        // Only an eight-character date is parsed; e.g. "20240315" sets 2024, month 2 (March,
        // zero-based) and day 15. Anything else, including the empty all-days value, leaves today.
        if (currentDate.length == 8) {
            calendar.set(currentDate.substring(0, 4).toInt(), currentDate.substring(4, 6).toInt() - 1, currentDate.substring(6).toInt())
        }
        val year = view.findViewById<NumberPicker>(R.id.npkYear_DatePickerNews)!!.apply {
            minValue = thisYear - 5
            maxValue = thisYear
            // Shows the year in the Buddhist era, e.g. 2024 as 2567, while the picker's value
            // stays Gregorian.
            setFormatter { (it + 543).toString() }
            value = calendar.get(Calendar.YEAR)
        }
        val month = view.findViewById<NumberPicker>(R.id.npkMonth_DatePickerNews)!!.apply {
            minValue = 0
            maxValue = 11
            // The month symbols hold a thirteenth, empty entry; copyOf(12) matches the 0..11
            // range, as displayedValues requires.
            displayedValues = DateFormatSymbols(Locale("th", "TH")).months.copyOf(12)
            value = calendar.get(Calendar.MONTH)
        }
        val day = view.findViewById<NumberPicker>(R.id.npkDate_DatePickerNews)!!.apply {
            minValue = 1
            // Always 31 days here; an impossible day is corrected on OK.
            maxValue = 31
            value = calendar.get(Calendar.DAY_OF_MONTH)
        }
        val selectAll = view.findViewById<RadioButton>(R.id.rdoSelectAll_DatePickerNews)!!
        val disabled = view.findViewById<View>(R.id.llyDisable_DatePickerNews)!!
        selectAll.setOnCheckedChangeListener { _, all -> disabled.visibility = if (all) View.VISIBLE else View.GONE }
        selectAll.isChecked = currentDate.isEmpty()
        view.findViewById<RadioButton>(R.id.rdoSelectDate_DatePickerNews)!!.isChecked = currentDate.isNotEmpty()
        // Setting isChecked to its current value fires no listener, so the overlay state is also
        // set directly.
        disabled.visibility = if (selectAll.isChecked) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.imvClose_DatePickerNews)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnOk_DatePickerNews)!!.setOnClickListener {
            if (selectAll.isChecked) {
                listener.onDateSelected(0, 0, 0)
            } else {
                // e.g. day 31 in February 2024 gives last = 29, so day 29 is reported.
                val last = Calendar.getInstance().apply { set(year.value, month.value, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
                listener.onDateSelected(minOf(day.value, last), month.value, year.value)
            }
            dismiss()
        }
    }
}
