/*
 * Shows the prize-claim steps as swipeable pages, one string of the reward_procedure_steps array
 * per page, with a dot indicator and a menu icon that closes the screen. The adapter inflates a
 * page when the pager asks for it, puts the step at that position into the page's text view, and
 * adds it to the container. The returned view itself serves as the page's key.
 */
package com.selvefen.lottery.glolottery.RewardProcedure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selvefen.lottery.agent.R
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * How to claim a prize, a step a page.
 */
class RewardProcedureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_procedure)
        val steps = resources.getStringArray(R.array.reward_procedure_steps)
        val pager = findViewById<ViewPager>(R.id.vpgProcedure_rewardProcedureAct)!!
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = steps.size

            // The key that instantiateItem returns is the page view, so identity is the whole
            // match.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = LayoutInflater.from(container.context).inflate(R.layout.item_lottery_sign, container, false) as ViewGroup
                page.findViewById<TextView>(R.id.txvSign_itemLotterySign)!!.text = steps[position]
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // Removing the same view that instantiateItem added keeps the container from
                // growing as the user swipes.
                container.removeView(item as View)
            }
        }
        findViewById<ScrollingPagerIndicator>(R.id.indicator_rewardProcedureAct)!!.attachToPager(pager)
        findViewById<View>(R.id.imvMenu_rewardProcedureAct)!!.setOnClickListener { finish() }
    }
}
