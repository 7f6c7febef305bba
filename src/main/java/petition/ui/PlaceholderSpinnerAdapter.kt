/*
 * Spinner adapter that moves the given strings down one position, so position 0 can hold a hint.
 * getCount, getItem and both view methods use the same mapping, where array index equals position
 * minus one. The closed view and the dropdown list both show the hint text at position 0.
 */
package petition.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.selvefen.lottery.agent.R

class PlaceholderSpinnerAdapter(context: Context,
                                objects: Array<String>) : ArrayAdapter<String>(context, 0, objects) {

    /**
     * The array is kept so that the methods below can index it directly with the shifted position.
     */
    private val items: Array<String> = objects
    private var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItem(position: Int): String? {
        // Position 0 returns an empty string, not the hint text, so code that reads the selection
        // gets "" while nothing has been chosen.
        if (position == 0) {
            return ""
        }

        return items[position - 1]
    }

    override fun getCount(): Int {
        // With three strings the count is 4: position 0 is the hint and positions 1 to 3 map to
        // indices 0 to 2.
        return super.getCount() + 1 // Adds Placeholder
    }

    override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
        // A recycled view is reused when one is given. The inflated layout's root must be a
        // TextView, or the cast fails.
        var textView = view as TextView?
        if (textView == null) {
            textView = LayoutInflater.from(context).inflate(R.layout.item_spinner_list2, parent, false) as TextView
        }

        textView.text = if (position == 0) {
            // Hint
            context.getString(R.string.select_titlename)
        } else {
            // Normal item
            items[position - 1]
        }
        return textView
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // This repeats the dropdown logic so that the closed spinner also shows the hint while
        // position 0 is selected.
        var textView = view as TextView?
        if (textView == null) {
            textView = LayoutInflater.from(context).inflate(R.layout.item_spinner_list2, parent, false) as TextView
        }

        textView.text = if (position == 0) {
            // Hint
            context.getString(R.string.select_titlename)
        } else {
            // Normal item
            items[position - 1]
        }
        return textView
    }
}
