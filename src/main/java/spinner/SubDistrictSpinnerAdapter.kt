/*
 * Shows each SubDistrict in a spinner by its subDistrictsName, in both the closed view and the
 * drop-down list. There is no leading "all" row, so positions index the constructor's list
 * directly. Both view methods reuse a passed TextView or inflate item_spinner_list2.
 */
package spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.api.model.SubDistrict
import com.selvefen.lottery.agent.R

class SubDistrictSpinnerAdapter(
    context: Context,
    private val items: ArrayList<SubDistrict>
) : ArrayAdapter<SubDistrict>(context, 0, items) {
    private var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        // Returns the superclass count unchanged, so position n always maps to items[n].
        return super.getCount()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Both a recycled view and the inflated layout root must be TextViews, or this cast
        // throws.
        var view = convertView as TextView?

        if(view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_spinner_list2,
                parent,
                false
            ) as TextView
        }

        // Reads the list held by this adapter, so an out-of-range position throws rather than
        // returning an empty row.
        view.text = items[position].subDistrictsName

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

        view.text = items[position].subDistrictsName

        return view
    }
}
