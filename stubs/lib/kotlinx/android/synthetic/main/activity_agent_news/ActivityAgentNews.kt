// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_agent_news that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_agent_news

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R

val Activity.edtNewsSearch_NewsAgent: EditText get() = findViewById<EditText>(R.id.edtNewsSearch_NewsAgent)!!
val Activity.rcvNewsList_NewsAgent: RecyclerView get() = findViewById<RecyclerView>(R.id.rcvNewsList_NewsAgent)!!
