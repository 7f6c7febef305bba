package adapter

import android.content.Context
import com.selvefen.lottery.agent.R

/**
 * The signs of a fake ticket on the ticket-check screen, a row each.
 */
class FakeLotteryAdapter(context: Context) :
    TrueLotteryAdapter(context, context.resources.getStringArray(R.array.fake_lottery_signs))
