/*
 * Binds saved tickets into rows and forwards taps to the LotteryItemListener: a row tap opens the
 * ticket, and the bin icon requests its deletion. Each row shows the ticket number and type, the
 * draw date through drawDate, and a status text chosen from statusType.
 */
package lottery.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lottery.model.LotteryResponse
import app.security.DateUtils
import com.selvefen.lottery.agent.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The saved tickets of the my-tickets tab, a row each: number, type, draw and status; a tap opens
 * the ticket and the bin asks to delete it.
 */
class LotteryListAdapter(
    private val context: Context,
    private val items: ArrayList<LotteryResponse.LotteryItem>,
    private val listener: LotteryItemListener
) : RecyclerView.Adapter<LotteryListAdapter.LotteryViewHolder>() {

    interface LotteryItemListener {
        fun onDeleteRequested(item: LotteryResponse.LotteryItem)
        fun openLotteryDetail(item: LotteryResponse.LotteryItem)
    }

    class LotteryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        val number: TextView = view.findViewById(R.id.txvLotteryNumber_itemLottery)!!
        val type: TextView = view.findViewById(R.id.txvLotteryType_itemLottery)!!
        val roundDate: TextView = view.findViewById(R.id.txvRoundDate_itemLottery)!!
        val status: TextView = view.findViewById(R.id.txvPrizeStatus_itemLottery)!!
        val delete: View = view.findViewById(R.id.imvDelete_itemLottery)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LotteryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lottery_list, parent, false))

    override fun onBindViewHolder(holder: LotteryViewHolder, position: Int) {
        val item = items[position]
        val data = item.lotteryData
        holder.number.text = data.number
        holder.type.text = data.lotteryType
        holder.roundDate.text = drawDate(data.date)
        // statusType 0 means waiting for the draw and 1 means a win. Any other value shows as a
        // loss.
        holder.status.setText(when (data.statusType) {
            0 -> R.string.wait_for_prize
            1 -> R.string.won_prize
            else -> R.string.lose_lottery
        })
        // The listeners capture the item itself, so a tap hands over the bound ticket rather than
        // a position.
        holder.itemView.setOnClickListener { listener.openLotteryDetail(item) }
        holder.delete.setOnClickListener { listener.onDeleteRequested(item) }
    }

    companion object {
        /** A draw date (yyyyMMdd) as the app's other screens show it: day, Thai month, Buddhist year. */
        fun drawDate(date: String): String = DateUtils.instance.parseDate(date, "yyyyMMdd")?.let {
            // e.g. "20240316" becomes 16, the Thai name of March, and 2567, which is the year plus
            // 543. A date that fails to parse is shown as given.
            SimpleDateFormat("d MMMM", Locale("th", "TH")).format(it) + " " + (Calendar.getInstance().apply { time = it }[Calendar.YEAR] + 543)
        } ?: date
    }
}
