/*
 * RecyclerView adapter that shows each lottery number from a fixed list in an inflated item view,
 * one item per list entry. Binding stretches the item under a flexbox layout manager, dims and
 * narrows entries whose round is -1, and sets the text size and vertical margins from the given
 * textSize.
 */
package app.calendar.pager

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R
import com.google.android.flexbox.FlexboxLayoutManager
import lottery.GetLotteryResultModel

class NumberAdapter(val mContext: Context, private val mObject: List<GetLotteryResultModel.Number>, private val textSize : Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  inner class NumberViewHolder(var view: View): RecyclerView.ViewHolder(view) {
    val valueView: TextView = view.findViewById<View>(R.id.txvNumber_itemLottery) as TextView

    fun bind(i: Int) {
      //WRAP
      if (itemView.layoutParams is FlexboxLayoutManager.LayoutParams) {
        val flexboxLp = itemView.layoutParams as FlexboxLayoutManager.LayoutParams
        // A flexGrow of 1 lets items in one flex line share the leftover width equally; the type
        // check skips this under other layout managers.
        flexboxLp.flexGrow = 1f
      }

      // TEXT
      if (mObject[i].round == -1) {
        // Round -1 entries are drawn at 40% opacity and 80% horizontal scale, while other entries
        // reset both values so a recycled view does not keep the dimmed look.
        valueView.text = mObject[i].value
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())

        valueView.alpha = 0.4f
        valueView.setTextScaleX(0.8F)
      } else {
        valueView.text = mObject[i].value
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())

        valueView.alpha = 1f
        valueView.setTextScaleX(1F)
      }

      //LAYOUT_PARAMS
      val params: ViewGroup.MarginLayoutParams
      // Sizes above 40 get margins of -20 px on top and bottom, pulling large digits closer
      // together; smaller sizes get 10 px.
      if (textSize > 40f) {
        params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, -20, 0, -20)
      } else {
        params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 10, 0, 10)
      }
      valueView.layoutParams = params
    }

  }

  override fun getItemCount(): Int {
    return mObject.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever returns a NumberViewHolder.
    val holder = holder as NumberViewHolder
    holder.bind(position)
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_number_lottery, viewGroup, false)
    return NumberViewHolder(view)
  }
}
