/*
 * Runs a three-page wizard for entering a lottery, where a ViewPager of pages and a horizontal
 * RecyclerView step bar move together under Next and Previous buttons. onCreate inflates the
 * layout, then initView installs both adapters, then onClickEvent wires the buttons and a page
 * listener that restyles them. Each button move sets the pager page and the step bar step in the
 * same call, because the page listener never updates the step bar. On the last page the collected
 * state is handed to AddLotteryConfirmActivity, and its result code is passed back to this
 * activity's caller before it closes.
 */
package com.selvefen.lottery.glolottery.MyLottery.LotteryInformation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.model.BaseView
import app.dialog.OneButtonDialog
import app.dratelin.BaseScanFragment.StepListener
import app.dratelin.ScanMyLotteryFragment
import com.selvefen.lottery.agent.R
import kotlinx.android.synthetic.main.activity_lottery_info.*
import stepbar.StepAdapter
import stepbar.StepAdapter.OnStepSelectListener
import lottery.ui.LotteryPagerAdapter

class LotteryInfoActivity : AppCompatActivity(), BaseView, OnStepSelectListener, StepListener {


    override fun onStepSelected(position: Int) {

    }

    /**
     * Builds parallel lists indexed by step (0, 1, 2): one label and three mipmap variants per
     * step. StepAdapter receives them with a starting step of 0 and this activity as its select
     * listener. The same label list is given to LotteryPagerAdapter, so the number of labels here
     * sets both the number of pages and the number of steps shown.
     */
    override fun initView() {
        val steps = ArrayList<String>()
        steps.add(getString(R.string.lottery_detail_short))
        steps.add(getString(R.string.location_lottory))
        steps.add(getString(R.string.agent_detail))

        val stepsX3 = ArrayList<Int>()
        stepsX3.add(R.mipmap.lottorybar_step1_3)
        stepsX3.add(R.mipmap.lottorybar_step2_3)
        stepsX3.add(R.mipmap.lottorybar_step3_3)

        val stepsX2 = ArrayList<Int>()
        stepsX2.add(R.mipmap.lottorybar_step1_2)
        stepsX2.add(R.mipmap.lottorybar_step2_2)
        stepsX2.add(R.mipmap.lottorybar_step3_2)

        val iconX1 = ArrayList<Int>()
        iconX1.add(R.mipmap.lottorybar_step1_1)
        iconX1.add(R.mipmap.lottorybar_step2_1)
        iconX1.add(R.mipmap.lottorybar_step3_1)

        this.rcvStep_lotteryDetailAct
                .layoutManager = LinearLayoutManager(this@LotteryInfoActivity,
                RecyclerView.HORIZONTAL, false)
        this.rcvStep_lotteryDetailAct.adapter = StepAdapter(
                this, steps, stepsX3, stepsX2, iconX1,
                0, this@LotteryInfoActivity
        )

        this.vpgStep_lotteryDetailAct
                .adapter = LotteryPagerAdapter(
                this@LotteryInfoActivity.supportFragmentManager, steps)
        // With three pages, a limit of 3 means the ViewPager keeps every page attached instead of
        // destroying and rebuilding pages as the user moves.
        this.vpgStep_lotteryDetailAct
                .offscreenPageLimit = 3
    }

    /**
     * The button handlers and the page listener read the adapters installed by initView, so this
     * must run after it, as onCreate does.
     */
    override fun onClickEvent() {
        this.txvNext.setOnClickListener { onNextClicked(this, it) }
        this.txvPrev.setOnClickListener { onPrevClicked(this, it) }
        this.vpgStep_lotteryDetailAct.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Restyles Next and Previous whenever a page becomes current, whether it got there by
            // swipe or by setCurrentItem. The casts assume initView installed a
            // LotteryPagerAdapter whose item 0 is a ScanMyLotteryFragment.
            override fun onPageSelected(position: Int) {
                val adapter = vpgStep_lotteryDetailAct.adapter as LotteryPagerAdapter
                when {
                    // On the first page, the Next text color follows validateLotteries(), but the
                    // gray next icon is set in both cases. Previous is hidden here.
                    position == 0 -> {
                        if ((adapter.getItem(0) as ScanMyLotteryFragment).validateLotteries()) {
                            txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                        } else {
                            txvNext.setTextColor(Color.parseColor("#9B9B9B"))
                        }
                        this@LotteryInfoActivity.txvNext
                                .text = this@LotteryInfoActivity.getString(R.string.next_page)
                        this@LotteryInfoActivity.txvNext
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                        this@LotteryInfoActivity.getDrawable(R.drawable.icon_next_gray), null)

                        this@LotteryInfoActivity.txvPrev.visibility = View.INVISIBLE
                        this@LotteryInfoActivity.txvPrev.text =
                                this@LotteryInfoActivity.getString(R.string.prev)
                        this@LotteryInfoActivity.txvPrev.setTextColor(Color.parseColor("#7F94A6"))
                    }
                    // On the second page, isRefreshableAt(1) picks between the active color with
                    // the mipmap next icon and the gray color with the gray drawable icon.
                    position == 1 -> {
                        if (adapter.isRefreshableAt(1)) {
                            this@LotteryInfoActivity.txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                            this@LotteryInfoActivity.txvNext
                                    .text = this@LotteryInfoActivity.getString(R.string.next_page)
                            this@LotteryInfoActivity.txvNext
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                            this@LotteryInfoActivity.getDrawable(R.mipmap.icon_next), null)
                        } else {
                            this@LotteryInfoActivity.txvNext.setTextColor(Color.parseColor("#9B9B9B"))
                            this@LotteryInfoActivity.txvNext
                                    .text = this@LotteryInfoActivity.getString(R.string.next_page)
                            this@LotteryInfoActivity.txvNext
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                            this@LotteryInfoActivity.getDrawable(R.drawable.icon_next_gray), null)
                        }
                        this@LotteryInfoActivity.txvPrev.visibility = View.VISIBLE
                        this@LotteryInfoActivity.txvPrev.text =
                                this@LotteryInfoActivity.getString(R.string.prev)
                        this@LotteryInfoActivity.txvPrev.setTextColor(Color.parseColor("#9B9B9B"))
                    }
                    else -> {
                        if (adapter.isScrollableAt(2)) {
                            // isRefreshableAt(2) chooses the label only: true gives the finnish
                            // string, false gives the skip string. Both cases then get the same
                            // active color and icon.
                            if (adapter.isRefreshableAt(2)) {
                                this@LotteryInfoActivity.txvNext.text =
                                        this@LotteryInfoActivity.getString(R.string.finnish)
                            } else {
                                this@LotteryInfoActivity.txvNext.text =
                                        this@LotteryInfoActivity.getString(R.string.skip)
                            }
                            this@LotteryInfoActivity
                                    .txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                            this@LotteryInfoActivity.txvNext
                                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                            this@LotteryInfoActivity.getDrawable(R.mipmap.icon_next), null)

                            this@LotteryInfoActivity.txvPrev.visibility = View.VISIBLE
                            this@LotteryInfoActivity.txvPrev.text =
                                    this@LotteryInfoActivity.getString(R.string.prev)
                            this@LotteryInfoActivity.txvPrev.setTextColor(Color.parseColor("#9B9B9B"))
                        }
                    }
                }
            }
        })
        this.imvMenu_lotteryInfoAct.setOnClickListener { onBackClicked(this, it) }
    }


    override fun forceLogout(message: String) {

    }

    override fun onError(message: String, errorCode: String) {
    }

    /**
     * setContentView must come before initView, since the synthetic view properties used there
     * resolve against this layout.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_lottery_info)
        initView()
        onClickEvent()
    }

    /**
     * Moves forward one page only when the pager adapter reports the current page as scrollable.
     * For example, on page 0 with isScrollableAt(0) true, the pager goes to 1 and the step bar to
     * step 1. If it is false, a one-button dialog asks for the lottery number and nothing moves.
     */
    private fun onNextClicked(baseView: LotteryInfoActivity, view: View) {
        val adapter = baseView.vpgStep_lotteryDetailAct.adapter as LotteryPagerAdapter
        when {
            baseView.vpgStep_lotteryDetailAct.currentItem == 0 ->
                if (adapter.isScrollableAt(0)) {
                    // The pager and the step bar are updated together because the page listener
                    // does not touch StepAdapter. Leaving out either call would put them out of
                    // step.
                    baseView.vpgStep_lotteryDetailAct
                            .setCurrentItem(1)
                    (baseView.rcvStep_lotteryDetailAct.adapter as
                            StepAdapter).setCurrentStep(1)
                } else {
                    val customDialog = OneButtonDialog(baseView)
                    customDialog
                            .setMessageResId(R.string.pleasr_input_your_lottery_number)
                    customDialog.setPrimaryButtonText(R.string.close)
                    customDialog.setPrimaryClickListener(View.OnClickListener {
                        customDialog.dismiss()
                    })
                    customDialog.show()
                }
            // On page 1 the same check guards the move to page 2. Its dialog asks for a province
            // instead.
            baseView.vpgStep_lotteryDetailAct.currentItem == 1 ->
                if (adapter.isScrollableAt(1)) {
                    baseView.vpgStep_lotteryDetailAct.setCurrentItem(2)
                    (baseView.rcvStep_lotteryDetailAct.adapter as
                            StepAdapter).setCurrentStep(2)
                } else {
                    val customDialog = OneButtonDialog(baseView)
                    customDialog
                            .setMessageResId(R.string.please_input_province)
                    customDialog.setPrimaryButtonText(R.string.close)
                    customDialog.setPrimaryClickListener(View.OnClickListener {
                        customDialog.dismiss()
                    })
                    customDialog.show()
                }
            // On the last page Next never changes page. It only opens the confirmation screen, and
            // does nothing when isScrollableAt(2) is false.
            baseView.vpgStep_lotteryDetailAct.currentItem == 2 -> {
                if (adapter.isScrollableAt(2)) {

                    baseView.startAddLotteryConfirm()
                }
            }
        }
    }

    /**
     * Previous moves back one page and keeps the step bar in step. On page 0 there is no earlier
     * page, so it asks the scan fragment to start scanning again, which matches the scan_again
     * label onStepChanged gives this button.
     */
    private fun onPrevClicked(baseView: LotteryInfoActivity, view: View) {
        val adapter = baseView.vpgStep_lotteryDetailAct.adapter as LotteryPagerAdapter
        when {
            baseView.vpgStep_lotteryDetailAct.currentItem == 0 ->
                (adapter.getItem(0) as ScanMyLotteryFragment).startScan()
            baseView.vpgStep_lotteryDetailAct.currentItem == 1 -> {
                baseView.vpgStep_lotteryDetailAct.setCurrentItem(0)
                (baseView.rcvStep_lotteryDetailAct.adapter as
                        StepAdapter).setCurrentStep(0)
            }
            baseView.vpgStep_lotteryDetailAct.currentItem == 2 -> {
                baseView.vpgStep_lotteryDetailAct.setCurrentItem(1)
                (baseView.rcvStep_lotteryDetailAct.adapter as
                        StepAdapter).setCurrentStep(1)
            }
        }
    }

    /**
     * Delegates to the standard back handling, so the menu image behaves like the system back key.
     */
    private fun onBackClicked(baseView: LotteryInfoActivity, view: View) {
        onBackPressed()
    }

    /**
     * Restyles the buttons from a StepListener report of a step index and a complete flag of 0 or
     * 1. For example, step 0 with complete 1 shows Previous as scan_again and makes Next active
     * with the mipmap icon, while step 0 with complete 0 hides Previous and grays Next. Any pair
     * not listed, such as step 2 with complete 0, leaves the buttons unchanged.
     */
    override fun onStepChanged(step: Int, complete: Int) {
        when {
            step == 0 && complete == 1 -> {
                txvPrev.visibility = View.VISIBLE
                txvPrev.text =
                        getString(R.string.scan_again)
                txvPrev.setTextColor(Color.parseColor("#99ACBC"))
                txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                txvNext
                        .text = getString(R.string.next_page)
                txvNext
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                getDrawable(R.mipmap.icon_next), null)
            }
            step == 1 && complete == 1 -> {

                txvPrev.visibility = View.VISIBLE
                txvPrev.text =
                        getString(R.string.prev)
                txvPrev.setTextColor(Color.parseColor("#99ACBC"))
                txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                txvNext
                        .text = getString(R.string.next_page)
                txvNext
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                getDrawable(R.mipmap.icon_next), null)
            }
            // For step 2 the Next text becomes the finnish string, but the compound drawable is
            // not reset, so the icon set earlier stays.
            step == 2 && complete == 1 -> {

                txvPrev.visibility = View.VISIBLE
                txvPrev.text =
                        getString(R.string.prev)
                txvPrev.setTextColor(Color.parseColor("#99ACBC"))
                txvNext.setTextColor(Color.parseColor("#0B6FBB"))
                txvNext.text = getString(R.string.finnish)
            }
            step == 0 && complete == 0 -> {
                txvPrev.visibility = View.INVISIBLE
                txvPrev.text =
                        getString(R.string.scan_again)
                txvPrev.setTextColor(Color.parseColor("#99ACBC"))
                txvNext.setTextColor(Color.parseColor("#99ACBC"))
                txvNext
                        .text = getString(R.string.next_page)
                txvNext
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                getDrawable(R.drawable.icon_next_gray), null)
            }
            step == 1 && complete == 0 -> {

                txvPrev.visibility = View.VISIBLE
                txvPrev.text =
                        getString(R.string.prev)
                txvPrev.setTextColor(Color.parseColor("#99ACBC"))
                txvNext.setTextColor(Color.parseColor("#99ACBC"))
                txvNext
                        .text = getString(R.string.next_page)
                txvNext
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                getDrawable(R.drawable.icon_next_gray), null)
            }
        }
    }

    /**
     * Copies whatever LotteryPagerAdapter.collectState() returns into a fresh Bundle and sends it
     * as the Intent extras. Request code 501 is what onActivityResult matches to recognize this
     * screen's answer.
     */
    fun startAddLotteryConfirm() {
        val adapter = this@LotteryInfoActivity.vpgStep_lotteryDetailAct.adapter as LotteryPagerAdapter
        val bundle = Bundle()
        bundle.putAll(adapter.collectState())
        val intent = Intent(this@LotteryInfoActivity, AddLotteryConfirmActivity::class.java)
        intent.putExtras(bundle)
        this@LotteryInfoActivity.startActivityForResult(intent, 501)
    }

    /**
     * Only results for request 501 are handled. RESULT_OK and RESULT_FIRST_USER are both passed on
     * unchanged to this activity's caller, which then finishes. Any other code, such as a cancel,
     * leaves the user on the wizard.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 501 -> {
                this@LotteryInfoActivity.setResult(Activity.RESULT_OK)
                this@LotteryInfoActivity.finish()
            }
            resultCode == Activity.RESULT_FIRST_USER && requestCode == 501 -> {
                this@LotteryInfoActivity.setResult(Activity.RESULT_FIRST_USER)
                this@LotteryInfoActivity.finish()
            }
        }
    }
}
