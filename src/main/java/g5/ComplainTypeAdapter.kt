package g5

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.complain2.ComplainMasterDataModel
import com.selvefen.lottery.agent.R

/**
 * The kinds of complaint to choose from, a row each with its name and detail; a tap hands the
 * row's position and kind to the callback.
 */
class ComplainTypeAdapter(
    private val context: Context,
    private val types: ArrayList<ComplainMasterDataModel.Type>,
    private val callback: Callback
) : RecyclerView.Adapter<ComplainTypeAdapter.TypeViewHolder>() {

    interface Callback {
        fun onComplainItemClick(position: Int, complainType: ComplainMasterDataModel.Type)
    }

    class TypeViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = types.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_complain_type, parent, false) as TextView)

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.text.text = types[position].name + "\n" + types[position].detail
        holder.itemView.setOnClickListener { callback.onComplainItemClick(position, types[position]) }
    }
}
