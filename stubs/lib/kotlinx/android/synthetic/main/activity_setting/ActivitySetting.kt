// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_setting that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.selvefen.lottery.agent.R

val Activity.imvMenu_settingProfileAct: ImageView get() = findViewById<ImageView>(R.id.imvMenu_settingProfileAct)!!
val Activity.loading_settingProfileAct: View get() = findViewById<View>(R.id.loading_settingProfileAct)!!
val Activity.switchNoti_settingProfileAct: Switch get() = findViewById<Switch>(R.id.switchNoti_settingProfileAct)!!
