/*
 * Shows a shared list of LotteryData as editable rows and writes each row's typed price straight
 * back into its list item. Binding turns an eight-digit yyyyMMdd date into a Thai month name and a
 * Buddhist-era year. Each bind replaces the row's price TextWatcher, so only one watcher edits
 * that row. A delete tap passes the bound position to the OnItemClickListener. The last row with
 * no price takes focus and opens the keyboard, and leaving it empty brings up a dialog.
 */
package lottery.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.dialog.OneButtonDialog
import app.lottery.model.LotteryData
import app.ui.ids.ViewIds

import com.selvefen.lottery.agent.R

import java.util.Calendar
import java.util.Locale

/**
 * Price edits change the LotteryData objects in mListLottery itself, so whoever holds the list
 * sees the entered prices without any callback.
 */
class LotteryAddAdapter(private var mContext: Context, val mListLottery: ArrayList<LotteryData>, private var onItemClickListner: OnItemClickListener) :
    RecyclerView.Adapter<LotteryAddAdapter.LotteryAddViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LotteryAddViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_lottery_add, parent, false)
        return LotteryAddViewHolder(itemView)
    }

    /**
     * A price of -1.0 means no price and shows as an empty field; any other value drops its
     * fraction, so 120.0 shows as "120".
     */
    private fun formatPrice(price: Double) : String {
        return if (price == -1.0)
            ""
        else
            String.format("%.0f", price)
    }

    override fun getItemCount(): Int {
        return mListLottery.size
    }

    // Each row gets its own view type, so rows are never recycled into other positions
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: LotteryAddViewHolder, position: Int) {
        holder.numberView.text = mListLottery[position].number
        // Dates not exactly eight characters long are skipped, leaving dateView as it was.
        // Otherwise the string is read as year, month, day.
        if (mListLottery[position].date.length == 8) {
            val month = mListLottery[position].date.subSequence(4, 6).toString().toInt()
            var year = mListLottery[position].date.subSequence(0, 4).toString().toInt()
            val day = mListLottery[position].date.subSequence(6, 8).toString().toInt()

            // The Calendar only supplies the Thai month name; Calendar months start at zero, hence
            // month - 1. A year part of 2000 is shown as 2543.
            Calendar.getInstance().apply {
                set(year, month - 1, day)
            }.also {
                holder.dateView.text = String.format("%d %s %d", day, it.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale("th", "TH")), year + 543)

            }
        }
        holder.prizeStatusView.text = mListLottery[position].lotteryType
        // Period and set are zero-padded to two digits, so 5 shows as "05".
        holder.roundView.text = String.format("%02d", mListLottery[position].period)
        holder.noView.text = String.format("%02d", mListLottery[position].set)
        fun onDeleteClick(position: Int, view: View) {
            onItemClickListner.onItemClick(position)
        }
        // The old watcher is removed before setText so that loading the stored price cannot fire
        // it. Without this, watchers would also pile up on the EditText across rebinds.
        holder.priceWatcher?.let { holder.priceEdit.removeTextChangedListener(it) }
        holder.priceEdit.setText(formatPrice(mListLottery[position].price))
        holder.priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Leading zeros and prices above 300 restore the stored price
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Text starting with "0" is replaced by the stored price. Text that is not an Int
                // becomes Int.MAX_VALUE, so it is reset just like values over 300. With 150
                // stored, typing "350" restores "150" and puts the caret at the end, while typing
                // "200" stores 200.0.
                if (p0.toString().isNotEmpty()) {
                    if (p0!!.startsWith("0")) {
                        holder.priceEdit.setText(formatPrice(mListLottery[position].price))
                    } else if ((p0.toString().toIntOrNull() ?: Int.MAX_VALUE) > 300) {
                        holder.priceEdit.setText(formatPrice(mListLottery[position].price))
                        holder.priceEdit.setSelection(holder.priceEdit.text.length)
                    } else {
                        mListLottery[position].price =  p0.toString().toDouble()
                    }
                } else if (mListLottery[position].price > 0) {
                    mListLottery[position].price = -1.0
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        }
        holder.priceEdit.addTextChangedListener(holder.priceWatcher)

        fun onPriceFocusChange(view: View, hasFocus: Boolean) {
            // Only the last row is checked. When it loses focus with no price, a dialog asks for
            // one, and closing the dialog puts focus back on the field and forces the keyboard
            // open.
            if (!hasFocus && mListLottery.isNotEmpty() && position == mListLottery.lastIndex && mListLottery[position].price < 0) {
                OneButtonDialog(mContext).apply {
                    setMessageResId(R.string.please_input_buy_price)
                    setPrimaryButtonText(R.string.close)
                    setPrimaryClickListener {
                        dismiss()
                        holder.priceEdit.requestFocusFromTouch()
                        (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
                            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                        }
                    }
                    show()
                }

            }
        }
        holder.priceEdit.setOnFocusChangeListener { view, b ->
            onPriceFocusChange(view, b)
        }

        // Binding the last row with no price and an empty field focuses it and forces the keyboard
        // open, ready for price entry.
        if (position == mListLottery.lastIndex && mListLottery[position].price < 0 && holder.priceEdit.text.isEmpty() ) {
            holder.priceEdit.requestFocusFromTouch()
            (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
                toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
        // The position passed on is the one captured when this row was bound.
        holder.deleteButton.setOnClickListener {
            onDeleteClick(position, it)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Views are looked up once per holder. The !! throws at creation if the layout lacks any of
     * these ids.
     */
    class LotteryAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val numberView = itemView.findViewById<TextView>(ViewIds.txvLotteryNumber_itemLotteryAdd)!!
        val prizeStatusView = itemView.findViewById<TextView>(ViewIds.txvPrizeStatus_itemLotteryAdd)!!
        val deleteButton = itemView.findViewById<ImageView>(ViewIds.imvDelete_itemLotteryAdd)!!

        val dateView = itemView.findViewById<TextView>(ViewIds.txvRoundDate_itemLotteryAdd)!!
        val roundView = itemView.findViewById<TextView>(ViewIds.txvRound_itemLotteryAdd)!!
        val noView = itemView.findViewById<TextView>(ViewIds.txvNo_itemLotteryAdd)!!

        val priceEdit = itemView.findViewById<EditText>(ViewIds.edtPrice_ItemLotteryAdd)!!

        /**
         * Kept so the next bind can remove this watcher before adding a new one.
         */
        var priceWatcher: TextWatcher? = null

    }

}
