/*
 * Spinner adapter that lists StatusType entries by their type text. It mirrors the request-type
 * adapter, binding the same TextView row layout for the selected view and for each drop-down row.
 * Rows are recycled by position from items.
 */
package app.lottery.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.api.model.PetitionFilterModel
import com.selvefen.lottery.agent.R

/**
 * The 0 resource ID is never used for inflation, since getView and getDropDownView build their
 * rows themselves.
 */
class SpinnerItemAdapter(context: Context, val items: ArrayList<PetitionFilterModel.Result.StatusType>) :
    ArrayAdapter<PetitionFilterModel.Result.StatusType?>(context, 0, items) {

    var inflater: LayoutInflater

    override fun getCount(): Int {
        return super.getCount()
    }

    init {
        inflater =(context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView as TextView?
        if (view == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.item_spinner_list2, parent, false) as TextView
        }
        view.text = items[position].type
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is refilled instead of inflating a new row; a new row needs a
        // TextView as the root of item_spinner_list2.
        var view = convertView as TextView?
        if (view == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.item_spinner_list2, parent, false) as TextView
        }
        view.text = items[position].type
        return view
    }
}
