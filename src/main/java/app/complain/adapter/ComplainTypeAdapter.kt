/*
 * The closed field and the open drop-down both use the same item_spinner_list2 TextView row.
 * ComplainStatusAdapter adds nothing but a separate type for the status spinner.
 */
package app.complain.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.complain2.ComplainMasterDataModel
import com.selvefen.lottery.agent.R

/**
 * A spinner of complaint types (or, as ComplainStatusAdapter, statuses), each shown by its name.
 */
open class ComplainTypeAdapter(context: Context, private val items: ArrayList<ComplainMasterDataModel.Type>) :
    ArrayAdapter<ComplainMasterDataModel.Type>(context, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused; only when there is none is a new one inflated, so the layout's
        // root must be a TextView.
        val view = convertView as TextView? ?: LayoutInflater.from(context).inflate(R.layout.item_spinner_list2, parent, false) as TextView
        view.text = items[position].name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) = getView(position, convertView, parent)
}

class ComplainStatusAdapter(context: Context, items: ArrayList<ComplainMasterDataModel.Type>) : ComplainTypeAdapter(context, items)
