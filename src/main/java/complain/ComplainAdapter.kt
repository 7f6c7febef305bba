/*
 * Binds complaint entries to the rows of a RecyclerView. Each row shows the complaint number, a
 * formatted date, the type name and the status name. Clicking a row passes that row's entry to the
 * ComplainItemListener. Each holder looks up its views once, and bind reads the shared items list
 * by position.
 */
package complain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.complain2.ComplainListModel
import app.security.DateUtils
import com.selvefen.lottery.agent.R
import java.util.ArrayList
import java.util.Calendar

class ComplainAdapter(var context: Context,
                            private val items : ArrayList<ComplainListModel.Result>,
                            private val listener : ComplainItemListener) : RecyclerView.Adapter<ComplainAdapter.ComplainViewHolder>()
{
    override fun getItemCount(): Int =
            items.size

    override fun onBindViewHolder(holder: ComplainViewHolder, position: Int) =
            holder.bind(position).apply {
                // A new click listener replaces the old one on each bind and captures the position
                // as of that bind.
                holder.itemView?.setOnClickListener { listener.onComplainSelected(items[position]) }
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplainViewHolder =
            ComplainViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_complain, parent,false))

    inner class ComplainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private var complainNoView  : TextView
        private var dateView        : TextView
        private var titleView       : TextView
        private var statusView      : TextView

        // Each !! throws if item_complain lacks the matching id.
        init {
            complainNoView  = itemView.findViewById(R.id.txvComplainNumber_ComplainItem)!!
            dateView        = itemView.findViewById(R.id.txvDate_ComplainItem)!!
            titleView       = itemView.findViewById(R.id.txvTitleComplain_ComplainItem)!!
            statusView      = itemView.findViewById(R.id.txvStatus_ComplainItem)!!
        }

        fun bind(position: Int){
            complainNoView.text = items[position].complainNo
            val parsedDate = DateUtils.instance.parseDefaultDate(items[position].date)
            // The parsed date goes through a Calendar whose MONTH is zero-based, hence the + 1;
            // for example, 5 March 2020 prints as 05/03/2563.
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate
            // Buddhist calendar year
            dateView.text = String.format("%02d/%02d/%d",
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.YEAR) + 543)
            titleView.text = items[position].typeName
            statusView.text = items[position].statusName
        }
    }

    /**
     * Receives the entry of the row that was clicked.
     */
    interface ComplainItemListener{

        fun onComplainSelected(complain : ComplainListModel.Result)
    }
}
