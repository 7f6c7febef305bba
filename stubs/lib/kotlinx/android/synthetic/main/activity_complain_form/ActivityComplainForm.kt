// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_complain_form that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_complain_form

import android.app.Activity
import android.widget.EditText
import com.selvefen.lottery.agent.R

val Activity.edtPhone_CompainForm: EditText get() = findViewById<EditText>(R.id.edtPhone_CompainForm)!!
val Activity.edtDetail_ComplainForm: EditText get() = findViewById<EditText>(R.id.edtDetail_ComplainForm)!!
