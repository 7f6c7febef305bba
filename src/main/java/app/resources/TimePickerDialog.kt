/*
 * Before the dialog is shown, the showing code sets the labels, button texts, times, colours, text
 * size and first tab as instance fields, and onCreateView reads them once. Both pickers live in
 * the layout at once, and a tab switch only swaps which one is visible. Each therefore keeps its
 * own time, and OK reads both as they stand.
 */
package app.resources

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import com.selvefen.lottery.agent.R

/**
 * Picks an opening and a closing time, each on its own tab with a 24-hour clock, and hands both to
 * the activity that shows it (a TimePickerListener) on OK.
 */
class TimePickerDialog : DialogFragment() {

    enum class TimePickerTab { START_CLOCK_TAB, END_CLOCK_TAB }

    interface TimePickerListener {
        fun onTimeSet(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int)
    }

    var openLabel = ""
    var closeLabel = ""
    var okText = ""
    var cancelText = ""
    var initialTab = TimePickerTab.START_CLOCK_TAB
    /**
     * Hour then minute, so a time never set opens as 00:00.
     */
    private val startTime = intArrayOf(0, 0)
    private val endTime = intArrayOf(0, 0)
    // The tabs' colour, the labels' colour, the chosen tab's colour and the buttons' colour
    private var colors: IntArray? = null
    /**
     * 0 keeps the layout's own sizes. A positive value is applied to TextView.textSize, which is
     * in scaled pixels (sp).
     */
    private var textSize = 0f

    fun setStartTime(hour: Int, minute: Int) {
        startTime[0] = hour
        startTime[1] = minute
    }

    fun setEndTime(hour: Int, minute: Int) {
        endTime[0] = hour
        endTime[1] = minute
    }

    fun setColors(tabColor: Int, textColor: Int, selectedTabColor: Int, buttonColor: Int, apply: Boolean) {
        // With apply false, any earlier colours are dropped and the layout's own look stays.
        colors = if (apply) intArrayOf(tabColor, textColor, selectedTabColor, buttonColor) else null
    }

    fun setTextSize(size: Int) {
        textSize = size.toFloat()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_time_picker, container, false)
        val startPicker = view.findViewById<TimePicker>(R.id.timePickerStart)!!
        val endPicker = view.findViewById<TimePicker>(R.id.timePickerEnd)!!
        val startTab = view.findViewById<TextView>(R.id.startTimePicker)!!
        val endTab = view.findViewById<TextView>(R.id.endTimePicker)!!
        // Both clocks get the same setup: 24-hour mode, then the stored hour and minute. For
        // example, setStartTime(9, 30) opens the start clock at 09:30.
        for ((picker, time) in listOf(startPicker to startTime, endPicker to endTime)) {
            picker.setIs24HourView(true)
            picker.hour = time[0]
            picker.minute = time[1]
        }
        startTab.text = openLabel
        endTab.text = closeLabel
        val ok = view.findViewById<TextView>(R.id.btnOk_TimePicker)!!
        val cancel = view.findViewById<TextView>(R.id.btnCancel_TimePicker)!!
        ok.text = okText
        cancel.text = cancelText
        // Shows only the chosen tab's picker. When colours are set, that tab gets the selected
        // background and the other tab the plain one.
        fun select(tab: TimePickerTab) {
            startPicker.visibility = if (tab == TimePickerTab.START_CLOCK_TAB) View.VISIBLE else View.GONE
            endPicker.visibility = if (tab == TimePickerTab.END_CLOCK_TAB) View.VISIBLE else View.GONE
            colors?.let { c ->
                startTab.setBackgroundResource(if (tab == TimePickerTab.START_CLOCK_TAB) c[2] else c[0])
                endTab.setBackgroundResource(if (tab == TimePickerTab.END_CLOCK_TAB) c[2] else c[0])
            }
        }
        colors?.let { c ->
            for (label in listOf(startTab, endTab)) label.setTextColor(resources.getColor(c[1], null))
            for (button in listOf(ok, cancel)) button.setTextColor(resources.getColor(c[3], null))
        }
        // With setTextSize(16), the two tabs and both buttons become 16sp.
        if (textSize > 0) for (label in listOf(startTab, endTab, ok, cancel)) label.textSize = textSize
        // initialTab decides which clock shows first, so it must be set before the view is
        // created.
        select(initialTab)
        startTab.setOnClickListener { select(TimePickerTab.START_CLOCK_TAB) }
        endTab.setOnClickListener { select(TimePickerTab.END_CLOCK_TAB) }
        cancel.setOnClickListener { dismiss() }
        ok.setOnClickListener {
            (activity as TimePickerListener).onTimeSet(startPicker.hour, startPicker.minute, endPicker.hour, endPicker.minute)
            dismiss()
        }
        return view
    }
}
