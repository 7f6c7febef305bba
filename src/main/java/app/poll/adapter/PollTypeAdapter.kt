/*
 * Shows poll types as a list of names and reports which one was tapped. Each row displays its
 * Result's typeName. A click hands that row's position and Result to the listener, and the adapter
 * keeps no selection state of its own.
 */
package app.poll.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.menu.PollListResponse
import com.selvefen.lottery.agent.R

class PollTypeAdapter(
    var context: Context,
    private val types: ArrayList<PollListResponse.Result>,
    private val listener: OnTypeSelectedListener
) : RecyclerView.Adapter<PollTypeAdapter.TypeViewHolder>() {

    private fun onTypeClicked(position: Int, view: View) {
        // The position is the one captured when the row was last bound.
        listener.onTypeSelected(position, types[position])
    }

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(position)
        holder.itemView.setOnClickListener { view ->
            onTypeClicked(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_poll_type, parent, false)
        )
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val typeName: TextView =
            itemView.findViewById(R.id.txvName_PollType)!!

        fun bind(position: Int) {
            typeName.text = types[position].typeName
        }
    }

    /**
     * Receives both the index in types and the Result at that index, so the host needs no lookup
     * of its own.
     */
    interface OnTypeSelectedListener {
        fun onTypeSelected(position: Int, pollItem: PollListResponse.Result)
    }
}
