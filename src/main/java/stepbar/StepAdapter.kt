/*
 * Fills a RecyclerView row with the wizard's steps, each cell showing its step name and an icon
 * chosen by comparing its position with currentStep. The three icon lists are indexed by position,
 * just like steps, so each must hold at least as many entries as there are steps. A tap only
 * reports the cell's position to the listener; the current step changes only through
 * setCurrentStep.
 */
package stepbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R

/**
 * The add wizard's step bar: a step a cell with its name and its icon for done (before the current
 * step), current, and not yet reached.
 */
class StepAdapter(
    private val context: Context,
    private val steps: ArrayList<String>,
    private val doneIcons: ArrayList<Int>,
    private val currentIcons: ArrayList<Int>,
    private val nextIcons: ArrayList<Int>,
    private var currentStep: Int,
    private val listener: OnStepSelectListener
) : RecyclerView.Adapter<StepAdapter.StepViewHolder>() {

    interface OnStepSelectListener {
        fun onStepSelected(position: Int)
    }

    class StepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imvStep_itemStep)!!
        val name: TextView = view.findViewById(R.id.txvStep_itemStep)!!
    }

    /**
     * Every cell is rebound because moving the step changes the icons of both the old and the new
     * current cells.
     */
    fun setCurrentStep(step: Int) {
        currentStep = step
        notifyDataSetChanged()
    }

    override fun getItemCount() = steps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StepViewHolder(LayoutInflater.from(context).inflate(R.layout.item_step, parent, false))

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        holder.name.text = steps[position]
        // With currentStep 2, cells 0 and 1 take their done icons, cell 2 its current icon, and
        // cell 3 onward their next icons.
        holder.icon.setImageResource(when {
            position < currentStep -> doneIcons[position]
            position == currentStep -> currentIcons[position]
            else -> nextIcons[position]
        })
        // The listener is set again on every bind, so a recycled view reports the position it is
        // bound to now.
        holder.itemView.setOnClickListener { listener.onStepSelected(position) }
    }
}
