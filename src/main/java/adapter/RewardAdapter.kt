/*
 * Binds each prize that a checked number won to one item_multi_reward row, with the prize name and
 * its value. The divider under the last row is hidden, so the list ends without a rule.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.CheckLotteryResultModel
import com.selvefen.lottery.agent.R

/**
 * The prizes one number won, a row each: the prize's name and its value in baht.
 */
class RewardAdapter(
    private val context: Context,
    private val rewards: List<CheckLotteryResultModel.Result.StatusData>
) : RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {

    class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val reward: TextView = view.findViewById(R.id.txvReward_itemMultiReward)!!
        val value: TextView = view.findViewById(R.id.txvRewardStatus_itemMultiReward)!!
        val divider: View = view.findViewById(R.id.divider_itemMultiReward)!!
    }

    override fun getItemCount() = rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_reward, parent, false))

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.reward.text = rewards[position].reward
        // The value becomes an Int with toInt, and %,d groups its digits by the default locale:
        // 6000000 shows as 6,000,000 in an English locale.
        holder.value.text = String.format("%,d", rewards[position].value.toInt())
        // Only the last row, at size - 1, drops its divider: with three prizes, rows 0 and 1 keep
        // theirs and row 2 has none.
        holder.divider.visibility = if (position == rewards.size - 1) View.GONE else View.VISIBLE
    }
}
