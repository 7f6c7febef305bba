// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_petition_store that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_petition_store

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import com.selvefen.lottery.agent.R

/**
 * These getters look the view up afresh on every read and throw NullPointerException at once for
 * an id absent from the layout, unlike the plugin's synthetic properties, which cache each view
 * per activity and yield null instead.
 */
val Activity.imvMenu_PetitionStoreAct: ImageView get() = findViewById<ImageView>(R.id.imvMenu_PetitionStoreAct)!!
val Activity.txvStoreAddress_PetitionStore: TextView get() = findViewById<TextView>(R.id.txvStoreAddress_PetitionStore)!!
val Activity.txvNearAddress1_PetitionStore: TextView get() = findViewById<TextView>(R.id.txvNearAddress1_PetitionStore)!!
val Activity.txvNearAddress2_PetitionStore: TextView get() = findViewById<TextView>(R.id.txvNearAddress2_PetitionStore)!!
val Activity.txvEditedTime_PetitionStore: TextView get() = findViewById<TextView>(R.id.txvEditedTime_PetitionStore)!!
val Activity.edtAddress_PetitionStoreAct: EditText get() = findViewById<EditText>(R.id.edtAddress_PetitionStoreAct)!!
val Activity.edtRoad_PetitionStore: EditText get() = findViewById<EditText>(R.id.edtRoad_PetitionStore)!!
val Activity.spnProvince_PetitionStore: Spinner get() = findViewById<Spinner>(R.id.spnProvince_PetitionStore)!!
val Activity.spnDistrict_PetitionStore: Spinner get() = findViewById<Spinner>(R.id.spnDistrict_PetitionStore)!!
val Activity.spnSubDistrict_PetitionStore: Spinner get() = findViewById<Spinner>(R.id.spnSubDistrict_PetitionStore)!!
val Activity.edtPostcode_PetitionStore: EditText get() = findViewById<EditText>(R.id.edtPostcode_PetitionStore)!!
val Activity.edtNearAddr1_PetitionStore: EditText get() = findViewById<EditText>(R.id.edtNearAddr1_PetitionStore)!!
val Activity.edtNearAddr2_PetitionStore: EditText get() = findViewById<EditText>(R.id.edtNearAddr2_PetitionStore)!!
val Activity.txvSeeSample_PettitionStore: TextView get() = findViewById<TextView>(R.id.txvSeeSample_PettitionStore)!!
val Activity.recImage_PetitionStore: RecyclerView get() = findViewById<RecyclerView>(R.id.recImage_PetitionStore)!!
val Activity.btnSave_PetitionStore: Button get() = findViewById<Button>(R.id.btnSave_PetitionStore)!!
val Activity.loading_PetitionStore: LoadingViewSmall get() = findViewById<LoadingViewSmall>(R.id.loading_PetitionStore)!!
