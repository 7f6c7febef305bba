/*
 * Shows the app version and a notification switch, and opens the change-password and change-PIN
 * screens. Setup shows the loading view and asks the presenter for the notification setting, which
 * comes back through showNotiSetting and sets both the switch and notiEnabled. Tapping the menu
 * image sends the switch's state to the presenter. onSuccess leaves the screen, while onError and
 * forceLogout hide the loader and put the switch back to notiEnabled.
 */
package com.selvefen.lottery.glolottery.Profile.ProfileSetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.model.NotiSettingResponse
import app.dialog.OneButtonDialog
import app.notice.NoticePresenter
import app.notice.NoticePresenterImpl
import app.notice.NoticeView
import app.security.AuthNavigator
import app.security.SecureStorage
import com.selvefen.lottery.glolottery.Login.ChangePIN.ChangePinActivity
import com.selvefen.lottery.glolottery.Login.ChangePassword.ChangePasswordActivity
import com.selvefen.lottery.agent.R
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : AppCompatActivity() , NoticeView {

    // Created in initView, so it is null before that; every call on it uses a safe call.
    private var presenter: NoticePresenter? = null

    private var menuImage: ImageView? = null
    private var versionText: TextView? = null

    private var loadingView: View? = null

    // Last state reported by the server, put back on the switch when a change fails
    private var notiEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        initView()
        onClickEvent()
    }

    override fun initView() {
        versionText = findViewById<View>(R.id.txvVersion_settingProfileAct) as TextView
        loadingView = findViewById(R.id.loading_settingProfileAct)
        menuImage = findViewById<View>(R.id.imvMenu_settingProfileAct) as ImageView

        // The version string is formatted into the R.string.version resource.
        versionText?.text = String.format(getString(R.string.version), "1.3.33")

        loadingView?.visibility = View.VISIBLE

        // This activity is passed as the NoticeView, so results come back through showNotiSetting,
        // onSuccess, onError and forceLogout.
        presenter = NoticePresenterImpl(baseContext, this@SettingActivity)
        presenter?.loadNotiSetting()
    }

    override fun onClickEvent() {
        imvMenu_settingProfileAct.setOnClickListener {
            // The loader stays visible until one of the presenter callbacks hides it.
            loading_settingProfileAct.visibility = View.VISIBLE

            val isChecked = switchNoti_settingProfileAct.isChecked

            // A checked switch is sent as 1 and an unchecked one as 0.
            if (isChecked) presenter?.switchNotice(1)
            else presenter?.switchNotice(0)
        }

        // The account rows: change password and change PIN, each confirmed by OTP.
        findViewById<View>(R.id.llyChangePassword_profileAct)?.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java).putExtra("email", ""))
        }
        findViewById<View>(R.id.llyChangePin_profileAct)?.setOnClickListener {
            // The card number and GLO id are read from SecureStorage when the row is tapped, then
            // passed as extras.
            startActivity(Intent(this, ChangePinActivity::class.java).putExtra("email", "")
                .putExtra("cardNo", SecureStorage.companion.getString(this, "cardNo"))
                .putExtra("gloId", SecureStorage.companion.getString(this, "gloId")))
        }

        switchNoti_settingProfileAct.setOnCheckedChangeListener { buttonView, isChecked ->

        }
    }

    override fun showNotiSetting(result: NotiSettingResponse.NotiSettingResult) {
        loading_settingProfileAct.visibility = View.GONE

        // Keeping the loaded state lets onError and forceLogout undo a change that did not go
        // through.
        notiEnabled = result.status

        switchNoti_settingProfileAct.isChecked = result.status
    }

    override fun onSuccess() {
        loading_settingProfileAct.visibility = View.GONE

        // After a successful save the screen closes.
        onBackPressed()
    }

    override fun onError(message: String, errorCode: String) {
        loading_settingProfileAct.visibility = View.GONE

        // If the setting was never loaded, the switch reverts to notiEnabled's default of true.
        switchNoti_settingProfileAct.isChecked = notiEnabled

        val errorDialog = OneButtonDialog(this)
        errorDialog.setMessageText(message)
        errorDialog.setPrimaryButtonText(R.string.close)
        errorDialog.setPrimaryClickListener {
            errorDialog.dismiss()
        }
        errorDialog.show()
    }

    override fun forceLogout(message: String) {
        loading_settingProfileAct.visibility = View.GONE

        switchNoti_settingProfileAct.isChecked = notiEnabled

        // The ended session is cleared and the dialog's button opens login.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

}
