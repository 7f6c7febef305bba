/*
 * Renders integer items in a spinner with thousands grouping, the same way in the closed view and
 * the drop-down list. Because getCount is not overridden, positions index the constructor's list
 * directly, with no leading "all" row. Both view methods reuse a passed TextView or inflate
 * item_spinner_list2.
 */
package spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.selvefen.lottery.agent.R

class NumberSpinnerAdapter(
    context: Context,
    private val items: ArrayList<Int>
) : ArrayAdapter<Int>(context, 0, items) {
    private var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView as TextView?

        if(view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_spinner_list2,
                parent,
                false
            ) as TextView
        }

        // %,d groups digits using the default locale, so 1234567 shows as 1,234,567 in an English
        // locale.
        view.text = String.format("%,d", items[position])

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

        // Uses the same format as the drop-down list, so the selected value reads the same in
        // both.
        view.text = String.format("%,d", items[position])

        return view
    }
}
