// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_reserve_history that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_reserve_history

import android.app.Activity
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R

val Activity.rbgTypeTab_reserveHistoryAct: RadioGroup get() = findViewById<RadioGroup>(R.id.rbgTypeTab_reserveHistoryAct)!!
val Activity.rcvReserveHistory_reserveHistoryAct: RecyclerView get() = findViewById<RecyclerView>(R.id.rcvReserveHistory_reserveHistoryAct)!!
