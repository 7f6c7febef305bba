/*
 * On each bind, the row's TextViews are looked up by their ViewIds id, and each field is shown as
 * its text or as a dash. The view holder itself keeps nothing but the row view.
 */
package assignedlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.AssignedModel
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R

/**
 * The assignment history rows: service number, assignee and type, period, status and the reasons.
 */
class AssignedAdapter(val mContext: Context, val items: ArrayList<AssignedModel.Result>) :
    RecyclerView.Adapter<AssignedAdapter.AssignedViewHolder>() {

    class AssignedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignedViewHolder =
        AssignedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_assigned, parent, false))

    override fun onBindViewHolder(holder: AssignedViewHolder, position: Int) {
        val item = items[position]
        // Both null and empty become "-", so a row with no reason shows "-" rather than a blank.
        // The ?. skips any id that the layout lacks.
        fun show(id: Int, text: String?) {
            holder.itemView.findViewById<TextView>(id)?.text = if (text.isNullOrEmpty()) "-" else text
        }
        show(ViewIds.txvServiceNo_assignedItem, item.serviceNo)
        show(ViewIds.txvAssignee_assignedItem, item.assignee)
        show(ViewIds.txvAssigneeType_assignedItem, item.assigneeType)
        // poaDate is typed non-null but goes through the same check, so an empty period also shows
        // "-".
        show(ViewIds.txvAssignedPeriod_assignedItem, item.poaDate)
        show(ViewIds.txvStatus_assignedItem, item.status)
        show(ViewIds.txvReason_assignedItem, item.reason)
        show(ViewIds.txvOtherReason_assignedItem, item.otherReason)
    }
}
