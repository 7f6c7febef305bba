/*
 * Shows the tutorial as ViewPager pages, passing the "storeExisting" intent extra (false when
 * absent) to the adapter. The lateinit pager is set in initView, which onCreate calls after
 * setContentView.
 */
package com.selvefen.lottery.glolottery.Tutorial

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import tutorial.TutorialPagerAdapter
import com.selvefen.lottery.agent.R

class TutorialActivity : AppCompatActivity() {

    internal lateinit var pager: ViewPager

    private fun initView() {
        pager = findViewById<ViewPager>(R.id.viewPager_Tutorial)!!

        pager.adapter = TutorialPagerAdapter(this, intent.getBooleanExtra("storeExisting", false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)

        initView()
    }
}
