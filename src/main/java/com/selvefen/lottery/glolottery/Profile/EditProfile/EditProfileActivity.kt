/*
 * Shows the agent profile passed in under EXTRA_KEY_PROFILE_INFO as a vertical list built by
 * ProfileInfoAdapter. onCreate marks the window secure, reads the profile and wires the back
 * button. It fills the RecyclerView last, because that step needs profileDetail set.
 */
package com.selvefen.lottery.glolottery.Profile.EditProfile

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R
import app.api.model.AgentProfileModel
import ui.adapter.ProfileInfoAdapter

class EditProfileActivity : AppCompatActivity() {

    private var profileDetail: AgentProfileModel.Result? = null

    private var viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    private fun setupRecyclerView() {
        // Does nothing while profileDetail is null, so it must run after the extra is read in
        // onCreate.
        profileDetail?.run {
            // Setup RecycleView
            val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
            (findCachedView(ViewIds.rcvProfileDetail_editProfileAct) as RecyclerView?)?.layoutManager = layoutManager
            (findCachedView(ViewIds.rcvProfileDetail_editProfileAct) as RecyclerView?)?.adapter = ProfileInfoAdapter(baseContext, this@run)
        }
    }

    private fun initView() {
    }

    private fun onClickEvent() {
        (findCachedView(ViewIds.imvMenu_editProfileAct) as ImageView).setOnClickListener {
            onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and display on non-secure screens while this profile is
        // shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.activity_edit_profile)

        val extra = intent.extras
        // Callers must put an AgentProfileModel.Result under this key; the non-nullable cast
        // throws if the extra is missing or of another type.
        profileDetail = extra?.getSerializable(EXTRA_KEY_PROFILE_INFO) as AgentProfileModel.Result

        // Initialize view
        initView()
        onClickEvent()
        setupRecyclerView()
    }

    companion object {
        const val EXTRA_KEY_PROFILE_INFO = "profile_detail"
    }
}
