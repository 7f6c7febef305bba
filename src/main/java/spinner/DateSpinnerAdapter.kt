/*
 * Backs a spinner whose first row is an "all" choice, followed by the given date strings shown as
 * a Thai day and month with a Buddhist-era year. getCount and getItem both shift positions by one,
 * so row 0 maps to no list item. getView and getDropDownView render identically, reusing the
 * passed TextView when there is one and otherwise inflating item_spinner_list2.
 */
package spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.security.DateUtils
import com.selvefen.lottery.agent.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateSpinnerAdapter(
    context: Context,
    private val items: ArrayList<String>
) : ArrayAdapter<String>(context, 0, items) {
    private var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // Position 0 is the "all" entry, real items are shifted by one
    override fun getItem(position: Int): String {
        // Row 0 returns an empty string, and every other row reads one slot back, so position 3
        // returns items[2].
        return if(position == 0) "" else items[position - 1]
    }

    override fun getCount(): Int {
        // Adds one row for the "all" entry, so three dates give a count of four.
        return super.getCount() + 1
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView as TextView?

        if(view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_spinner_list2,
                parent,
                false
            ) as TextView
        }

        view.text = if(position == 0) {
            context.getString(R.string.all)
        } else {
            // Items must be yyyyMMdd strings; when parsing yields null, the row shows "-" instead
            // of a date.
            val equalDate = DateUtils.instance.parseDate(items[position - 1], "yyyyMMdd")

            // The Calendar starts at the current time and takes the parsed date only when parsing
            // succeeded; its year is read only in that case.
            val c = Calendar.getInstance()
            equalDate?.let { c.time = it }

            // Thai calendar: Buddhist era year
            if(equalDate != null) {
                val f = SimpleDateFormat("d MMMM", Locale("th", "TH"))
                // Adds 543 to the calendar year, so a year of 2000 prints as 2543 after the Thai
                // day and month name.
                f.format(equalDate) + " " + (c[Calendar.YEAR] + 543)
            } else "-"
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView as TextView?

        if(view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_spinner_list2,
                parent,
                false
            ) as TextView
        }

        view.text = if(position == 0) {
            context.getString(R.string.all)
        } else {
            // The closed spinner uses the same formatting as the drop-down list, so the selected
            // row looks the same in both.
            val equalDate = DateUtils.instance.parseDate(items[position - 1], "yyyyMMdd")

            val c = Calendar.getInstance()
            equalDate?.let { c.time = it }

            // Thai calendar: Buddhist era year
            if(equalDate != null) {
                val f = SimpleDateFormat("d MMMM", Locale("th", "TH"))
                f.format(equalDate) + " " + (c[Calendar.YEAR] + 543)
            } else "-"
        }

        return view
    }
}
