// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_petition_address that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_petition_address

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
 * Each read here calls findViewById again and throws NullPointerException at once when the id is
 * missing from the current layout, whereas the Kotlin Android Extensions plugin caches each view
 * per activity and hands back null instead.
 */
val Activity.imvMenu_petitionAddressAct: ImageView get() = findViewById<ImageView>(R.id.imvMenu_petitionAddressAct)!!
val Activity.txvAddress_PetitionAddress: TextView get() = findViewById<TextView>(R.id.txvAddress_PetitionAddress)!!
val Activity.txvTelMobile_PetitionAddress: TextView get() = findViewById<TextView>(R.id.txvTelMobile_PetitionAddress)!!
val Activity.txvTelHome_PetitionAddress: TextView get() = findViewById<TextView>(R.id.txvTelHome_PetitionAddress)!!
val Activity.txvEditedTime_PetitionAddress: TextView get() = findViewById<TextView>(R.id.txvEditedTime_PetitionAddress)!!
val Activity.edtAddress_PetitionAddressAct: EditText get() = findViewById<EditText>(R.id.edtAddress_PetitionAddressAct)!!
val Activity.edtRoad_PetitionAddress: EditText get() = findViewById<EditText>(R.id.edtRoad_PetitionAddress)!!
val Activity.spnProvince_petitionAddress: Spinner get() = findViewById<Spinner>(R.id.spnProvince_petitionAddress)!!
val Activity.spnDistrict_petitionAddress: Spinner get() = findViewById<Spinner>(R.id.spnDistrict_petitionAddress)!!
val Activity.spnSubDistrict_petitionAddress: Spinner get() = findViewById<Spinner>(R.id.spnSubDistrict_petitionAddress)!!
val Activity.edtPostcode_PetitionAddress: EditText get() = findViewById<EditText>(R.id.edtPostcode_PetitionAddress)!!
val Activity.edtTelMobile_petitionAddress: EditText get() = findViewById<EditText>(R.id.edtTelMobile_petitionAddress)!!
val Activity.edtTelHomeEdit_petitionAddress: EditText get() = findViewById<EditText>(R.id.edtTelHomeEdit_petitionAddress)!!
val Activity.recImage_PetitionAddress: RecyclerView get() = findViewById<RecyclerView>(R.id.recImage_PetitionAddress)!!
val Activity.btnSave_petitionAddress: Button get() = findViewById<Button>(R.id.btnSave_petitionAddress)!!
val Activity.loading_petitionAddress: LoadingViewSmall get() = findViewById<LoadingViewSmall>(R.id.loading_petitionAddress)!!
