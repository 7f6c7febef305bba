// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_lottery_info that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_lottery_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.selvefen.lottery.agent.R

val Activity.rcvStep_lotteryDetailAct: RecyclerView get() = findViewById<RecyclerView>(R.id.rcvStep_lotteryDetailAct)!!
val Activity.vpgStep_lotteryDetailAct: ViewPager get() = findViewById<ViewPager>(R.id.vpgStep_lotteryDetailAct)!!
val Activity.txvNext: TextView get() = findViewById<TextView>(R.id.txvNext)!!
val Activity.txvPrev: TextView get() = findViewById<TextView>(R.id.txvPrev)!!
val Activity.imvMenu_lotteryInfoAct: ImageView get() = findViewById<ImageView>(R.id.imvMenu_lotteryInfoAct)!!
