/*
 * Shows a twelve-key PIN pad in a RecyclerView and reports taps to a PinListener. Each cell's
 * content comes from items at its position: digits and the empty cell show as text, while "-1"
 * swaps in the back image. Taps on the text report that cell's label through onDigitSelected, and
 * taps on the back image call onBackRequested.
 */
package app.pin2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R

class PinAdapter(val mContext: Context, val mListener: PinListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface PinListener {
        fun onDigitSelected(digit: String)
        fun onBackRequested()
    }

    // "-1" marks the back key, "" an empty cell
    val items: ArrayList<String> = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "-1")

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PinViewHolder).bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        val view: View = inflater.inflate(R.layout.item_pin, viewGroup, false)
        return PinViewHolder(view)
    }

    inner class PinViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var rootView: View = view

        val textView = view.findViewById<View>(R.id.txvPin) as TextView
        val backImage = rootView.findViewById<View>(R.id.imvBack_Pin) as ImageView

        /**
         * Both views are set visible or gone on every bind because holders are recycled, so a
         * holder that once showed the back key must show its text again.
         */
        fun bind(position: Int) {
            if (items[position].equals("-1", true)) {
                textView.visibility = View.GONE
                backImage.visibility = View.VISIBLE
            } else {
                textView.text = items[position]
                backImage.visibility = View.GONE
                textView.visibility = View.VISIBLE
            }

            // The listeners are replaced on each bind, so the captured position always matches the
            // cell now shown. The empty cell still reports "" as a digit.
            textView.setOnClickListener {
                mListener.onDigitSelected(items[position])
            }

            backImage.setOnClickListener {
                mListener.onBackRequested()
            }
        }
    }

}
