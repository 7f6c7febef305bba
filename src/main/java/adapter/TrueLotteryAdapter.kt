/*
 * Shows a fixed array of text lines, one TextView row each. By default these are the true-ticket
 * signs from resources, while a subclass such as FakeLotteryAdapter passes its own array as the
 * second argument. @JvmOverloads also gives Java callers a one-argument constructor.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R

/**
 * The signs of a true ticket on the ticket-check screen, a row each.
 */
open class TrueLotteryAdapter @JvmOverloads constructor(
    private val context: Context,
    private val signs: Array<String> = context.resources.getStringArray(R.array.true_lottery_signs)
) : RecyclerView.Adapter<TrueLotteryAdapter.SignViewHolder>() {

    class SignViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sign: TextView = view.findViewById(R.id.txvSign_itemLotterySign)!!
    }

    /**
     * The row count is set by the array given at construction, and nothing here changes it later.
     */
    override fun getItemCount() = signs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SignViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lottery_sign, parent, false))

    override fun onBindViewHolder(holder: SignViewHolder, position: Int) {
        holder.sign.text = signs[position]
    }
}
