/*
 * Shows lottery check results as swipeable pages with a scrolling dot indicator; the results
 * arrive as a JSON list in the "lottery_result" intent extra. onCreate runs initView, setListeners
 * and loadResults in that order, because the later two use the views found first. Both reach those
 * views through safe calls, so a wrong order would skip the wiring without any error. Speech from
 * TtsHelper is shut down whenever another page is selected and cleared when leaving by back.
 */
package com.selvefen.lottery.glolottery.LanlaLor.CheckResult

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.api.model.CheckLotteryResultModel
import app.dialog.RightReserveDialog
import app.speech.TtsHelper
import com.selvefen.lottery.agent.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import resultpager.ResultPagerAdapter
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class CheckResultActivity : AppCompatActivity() {

    private var pager: ViewPager? = null

    private var pageIndicator: ScrollingPagerIndicator? = null

    private var reserveText: TextView? = null

    private var menuIcon: ImageView? = null

    fun onBackClicked(view: View) {
        onBackPressed()
    }

    fun onReserveClicked(view: View) {
        val dialog = RightReserveDialog(this)

        dialog.show()
    }

    /**
     * Stops any ongoing speech as soon as a different page becomes selected; the scroll callbacks
     * do nothing.
     */
    class PageChangeListener : androidx.viewpager.widget.ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            TtsHelper.forceShutdown()
        }
    }

    // Fades each page by its distance from the visible area of the pager
    private fun transformPage(pager: androidx.viewpager.widget.ViewPager, page: View, fPosition: Float) {

        val width = pager.measuredWidth - pager.paddingLeft - pager.paddingRight
        val height = pager.height
        val leftEdge = pager.scrollX + pager.paddingLeft // left edge of the visible area
        val left = page.left
        // The offset is measured in page widths: a page whose left edge sits at the visible left
        // edge gives 0, and one a full width to the right gives 1.
        val offset = (left - leftEdge).toFloat() / width
        val absOffset = Math.abs(offset)
        // For example, offset 0 gives |0 - 1| + 0.8 = 1.8, offset 0.5 gives 1.3 and offset 1 gives
        // 0.8.
        val absAlpha = Math.abs(absOffset - 1) + 0.8f
        page.alpha = absAlpha
    }

    private fun setListeners() {
        menuIcon?.setOnClickListener { onBackClicked(it) }
        reserveText?.setOnClickListener { onReserveClicked(it) }

        pager?.addOnPageChangeListener(PageChangeListener())
    }

    private fun loadResults() {
        val resultString = intent.extras?.getString("lottery_result")

        // The TypeToken subclass keeps the generic List<Result> type at runtime, so Gson builds
        // Result objects rather than generic maps.
        val type = ResultListTypeToken().type

        val resultList: List<CheckLotteryResultModel.Result> = Gson().fromJson(resultString, type)
        val adapter = ResultPagerAdapter(supportFragmentManager, resultList)

        pager?.let {
            it.adapter = adapter
            // Keeps up to three pages on each side of the current one alive, so nearby result
            // pages are not rebuilt while swiping.
            it.offscreenPageLimit = 3
            it.pageMargin = baseContext
                    .resources.getDimensionPixelSize(R.dimen.viewpager_margin)
            // false keeps the normal drawing order; the pager is passed in so that transformPage
            // can read its scroll position and padding.
            it.setPageTransformer(false) {
                page, position -> transformPage(it, page, position)
            }
            pageIndicator?.attachToPager(it)
        }
    }

    private fun initView() {
        pager = findViewById(R.id.vpgResult_checkResultAct)
        pageIndicator = findViewById(R.id.indicator_checkResultAct)
        menuIcon = findViewById(R.id.imvMenu_checkResultAct)
        reserveText = findViewById(R.id.txvRightReserve_checkResultAct)
    }

    override fun onBackPressed() {
        // Clears queued speech before the activity finishes.
        TtsHelper.clearAll()

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_check_result)

        initView()
        setListeners()
        loadResults()
    }

    private class ResultListTypeToken : TypeToken<List<CheckLotteryResultModel.Result>>()
}
