/*
 * Binds a list of booking-history results to rows of a RecyclerView. onCreateViewHolder inflates
 * one row layout per holder, and onBindViewHolder fills it and wires a click that hands the row's
 * result to the caller's listener. The inner view holder reads the adapter's bookings list and
 * context directly by position, so the list and the adapter share state.
 */
package lottery.booking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.ListBookHistoryResult
import app.security.DateUtils
import com.selvefen.lottery.agent.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * The list is used by reference and indexed by adapter position, so its order defines row order.
 */
class BookingListAdapter(
    var context: Context,
    private val bookings: ArrayList<ListBookHistoryResult.Result>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<BookingListAdapter.BookingViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(entry: ListBookHistoryResult.Result)
    }

    override fun getItemCount(): Int {
        return bookings.size
    }

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        holder.bind(position)
        // The lambda captures the position given at bind time and looks up the element at that
        // index when tapped.
        holder.itemView.setOnClickListener {
            listener.onItemClick(bookings[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_book_lottery_list, parent, false)
        return BookingViewHolder(view)
    }

    /**
     * Inner, so bind can reach the adapter's bookings and context without passing them in.
     */
    inner class BookingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions throw at holder creation if the inflated layout lacks any of
         * these ids.
         */
        private val periodView = itemView.findViewById<TextView>(R.id.txvPeriod_BookLotteryItem)!!
        private val bookingNoView = itemView.findViewById<TextView>(R.id.txvBookingNo_BookLotteryItem)!!
        private val amountView = itemView.findViewById<TextView>(R.id.txvAmount_BookLotteryItem)!!
        private val statusView = itemView.findViewById<TextView>(R.id.txvStatus_BookLotteryItem)!!

        fun bind(position: Int) {
            var strLotteryDate: String
            // Expects lotteryDate as yyyyMMdd. When parsing yields null, periodView shows "-".
            val lotteryDate = DateUtils.instance.parseDate(bookings[position].lotteryDate, "yyyyMMdd")
            // The calendar exists only to extract the year of the parsed date in the device's
            // default time zone.
            val calendar = Calendar.getInstance()

            // A Thai locale makes "MMMM" yield Thai month names.
            val locale = Locale("th", "TH")
            if (lotteryDate != null) {
                calendar.time = lotteryDate
                strLotteryDate = SimpleDateFormat("d MMMM", locale).format(lotteryDate)
                // Year is shown in the Buddhist era (Gregorian + 543)
                strLotteryDate = context.getString(R.string.round_no) + " " + strLotteryDate + " " + (calendar[Calendar.YEAR] + 543)
                periodView.text = strLotteryDate
            } else {
                periodView.text = "-"
            }

            // Maps status codes 1 to 4 (compared as Int) to success, failed, waiting and cancel. Any other value,
            // including 0, shows "-".
            val status = when (bookings[position].status) {
                1 -> {
                    context.getString(R.string.booking_status_success)
                }
                2 -> {
                    context.getString(R.string.booking_status_failed)
                }
                3 -> {
                    context.getString(R.string.booking_status_waiting)
                }
                4 -> {
                    context.getString(R.string.booking_status_cancel)
                }
                else -> "-"
            }
            statusView.text = status
            // "%,d" groups digits, so an amount of 1500 shows as "1,500" followed by the label; %d
            // requires an integral amount.
            val amount = String.format("%,d %s", bookings[position].amount, context.getString(R.string.book))
            amountView.text = amount
            // Label and reference code are joined by a single space.
            val bookingNo = "${context.getString(R.string.book_lottery_number)} ${bookings[position].refCode}"
            bookingNoView.text = bookingNo
        }

    }
}
