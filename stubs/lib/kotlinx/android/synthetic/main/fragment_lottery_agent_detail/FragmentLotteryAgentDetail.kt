// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of fragment_lottery_agent_detail that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.fragment_lottery_agent_detail

import android.view.View
import androidx.fragment.app.Fragment
import com.selvefen.lottery.agent.R

val Fragment.conScanLottery_AgentLotteyDetail: View get() = requireView().findViewById<View>(R.id.conScanLottery_AgentLotteyDetail)!!
val Fragment.loading_agentDataForm: View get() = requireView().findViewById<View>(R.id.loading_agentDataForm)!!
