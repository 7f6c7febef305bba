/*
 * Lists reserve history in two tabs, quota (type 0) and buy-reserve (type 1), fetched page by page
 * from BookingHistoryPresenter into a RecyclerView inside a NestedScrollView. The intent's
 * agent_type decides the setup: only type 1 sees the tab group, type 2 starts on buy-reserve, and
 * -1 fetches nothing. A tab change resets page to 1 and sets requestedType, and scrolling near the
 * bottom increments page and fetches more of reserveType. showBookingHistory drops responses for
 * any type other than requestedType, then replaces or extends reserveList and notifies the
 * adapter.
 */
package com.selvefen.lottery.glolottery.Profile.ReserveHistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ReserveHistoryListModel
import app.security.AuthNavigator
import app.booking.BookingHistoryPresenter
import app.booking.BookingHistoryView
import app.reserve.ReserveHistoryAdapter
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Profile.ReserveHistory.ReserveDetail.ReserveDetailActivity
import com.selvefen.lottery.glolottery.UI.LoadingView
import kotlinx.android.synthetic.main.activity_reserve_history.*

class ReserveHistoryActivity : AppCompatActivity(), BookingHistoryView {

    // Assigned in initView only when agentType is not -1; the tab and scroll handlers call it
    // without a check.
    lateinit var mPresenter: BookingHistoryPresenter
    // 1-based. Reset to 1 on a tab change and incremented by the scroll handler.
    private var page = 1
    private var reserveType = 0 // 0: quota tab, 1: buy-reserve tab
    // Differs from reserveType between a tab tap and its response. For example, tapping
    // buy-reserve while quota is shown makes this 1 while reserveType stays 0 until
    // showBookingHistory(..., 1) arrives.
    private var requestedType = 0 // tab whose results are currently wanted
    private var agentType = -1

    private var adapter: ReserveHistoryAdapter? = null
    private var reserveList = ArrayList<ReserveHistoryListModel.Result>()
    // Starting as true blocks scroll-triggered loads before the first response. Only a non-null
    // response clears it.
    private var isLoading = true

    private var menuImage: ImageView? = null
    private var titleText: TextView? = null
    private var actionBarLayout: RelativeLayout? = null

    private var quotaTab: RadioButton? = null
    private var buyTab: RadioButton? = null
    private var tabGroup: RadioGroup? = null

    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var loadMoreView: LinearLayout? = null
    private var scrollView: NestedScrollView? = null
    private var noDataView: ConstraintLayout? = null

    private var loadingView: LoadingView? = null

    // Period date of the last loaded row. When it is empty, the next non-null response replaces
    // the list and scrolls back to the top.
    private var lastPeriodDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_history)

        // Bundle.getInt returns 0 for a missing key, so -1 comes only from a null extras bundle.
        agentType = this@ReserveHistoryActivity.intent.extras?.getInt("agent_type") ?: -1

        if (agentType != 1) {
            rbgTypeTab_reserveHistoryAct.visibility = View.GONE
        }

        // Agent type 2 starts on buy-reserve, and every other type starts on quota.
        reserveType = if (agentType == 2) 1 else 0
        requestedType = reserveType

        setupRecyclerView()

        initView()
        onClickEvent()
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        rcvReserveHistory_reserveHistoryAct.layoutManager = linearLayoutManager

        // The adapter starts in the initial reserveType mode, and later setMode calls switch it.
        adapter = ReserveHistoryAdapter(
            this@ReserveHistoryActivity.baseContext,
            reserveList,
            reserveType,
            object : ReserveHistoryAdapter.OnItemClickListener {
                // Opens ReserveDetailActivity with the row's period date, its paid date (which may
                // be null) and its type.
                override fun onClick(periodDate: String, paidDate: String?, reserveType: Int) {
                    val reserveDetailIntent =
                        Intent(this@ReserveHistoryActivity.baseContext, ReserveDetailActivity::class.java)
                    reserveDetailIntent.putExtra("period_date", periodDate)
                    reserveDetailIntent.putExtra("paid_date", paidDate)
                    reserveDetailIntent.putExtra("type", reserveType)
                    this@ReserveHistoryActivity.startActivity(reserveDetailIntent)
                }
            }
        )
        rcvReserveHistory_reserveHistoryAct.adapter = adapter
    }

    override fun initView() {
        menuImage = findViewById(R.id.imvMenu_reserveHistoryAct)
        titleText = findViewById(R.id.txvTitleActionBar_reserveHistoryAct)
        actionBarLayout = findViewById(R.id.rlyActionBar_reserveHistoryAct)

        quotaTab = findViewById(R.id.rdbQuota_reserveHistoryAct)
        buyTab = findViewById(R.id.rdbBuyReserve_reserveHistoryAct)
        tabGroup = findViewById(R.id.rbgTypeTab_reserveHistoryAct)

        recyclerView = findViewById(R.id.rcvReserveHistory_reserveHistoryAct)
        progressBar = findViewById(R.id.progressBar)
        loadMoreView = findViewById(R.id.llyLoadingMore_reserveHistoryAct)
        scrollView = findViewById(R.id.nestedScrollView_reserveHistoryAct)
        noDataView = findViewById(R.id.conNoData_reserveHistoryAct)

        loadingView = findViewById(R.id.loading_reserveHistoryAct)

        if (agentType != -1) {
            loadingView?.visibility = View.VISIBLE
            mPresenter = BookingHistoryPresenter(baseContext, this@ReserveHistoryActivity)
            mPresenter.fetchBookingHistory(page, reserveType)
        }
    }

    override fun onClickEvent() {
        menuImage?.setOnClickListener {
            onBackPressed()
        }

        // Any checked id other than the quota tab is handled as the buy tab.
        tabGroup?.setOnCheckedChangeListener { group, checkedId ->
            if (quotaTab?.id == checkedId) {
                loadingView?.visibility = View.VISIBLE
                page = 1
                requestedType = 0
                mPresenter.fetchBookingHistory(page, 0)

                // The blue underline and blue text mark the selected tab, and the other tab is
                // greyed.
                quotaTab?.background = getDrawable(R.drawable.tab_blue_line)
                quotaTab?.setTextColor(baseContext.resources.getColor(R.color.blue0475DE))
                buyTab?.background = null
                buyTab?.setTextColor(baseContext.resources.getColor(R.color.grayABB5BD))
            } else {
                loadingView?.visibility = View.VISIBLE
                page = 1
                requestedType = 1
                mPresenter.fetchBookingHistory(page, 1)

                quotaTab?.background = null
                quotaTab?.setTextColor(baseContext.resources.getColor(R.color.grayABB5BD))
                buyTab?.background = getDrawable(R.drawable.tab_blue_line)
                buyTab?.setTextColor(baseContext.resources.getColor(R.color.blue0475DE))
            }
        }

        // Request the next page once the list is scrolled close to its bottom
        scrollView?.setOnScrollChangeListener(

            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > (v!!.getChildAt(0).measuredHeight - v.measuredHeight) - 200 && !isLoading) {
                // The threshold is the child height minus the viewport height minus 200. With a
                // 3000 child and a 1000 viewport, scrollY must pass 1800 while no load is running.
                if (reserveList.isNotEmpty()) {
                    if (reserveList.last() != null) {
                        val lastPeriod = reserveList.last().periodDate
                        if (lastPeriod != null) {
                            loadMoreView?.visibility = View.VISIBLE
                            // Set before the request so later scroll events don't send duplicate
                            // requests until a response clears it.
                            isLoading = true
                            val periodDate = reserveList.last().periodDate
                            // The next page is requested for reserveType, the type currently
                            // shown.
                            page++

                            mPresenter.fetchBookingHistory(page, reserveType)
                        }
                    }
                }
            }
        })

    }

    override fun showBookingHistory(reserveHistory: List<ReserveHistoryListModel.Result>?, type: Int) {
        // Results for a tab that is no longer selected are ignored.
        if (type != requestedType) return
        loadingView?.visibility = View.GONE
        loadMoreView?.visibility = View.GONE

        if (reserveHistory != null) {
            isLoading = false
            // A response of a new type drops the old rows and clears lastPeriodDate, so the block
            // below treats it as a first page.
            if (reserveType != type) {
                reserveList.clear()
                lastPeriodDate = ""
            }

            // On a first page the view returns to the top and the list starts from empty.
            if (lastPeriodDate.isEmpty()) {
                scrollView?.scrollTo(0, 0)

                val layoutManager = (recyclerView?.layoutManager) as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(0, 0)

                reserveList.clear()
            }

            reserveType = type

            // An empty page keeps the previous period date, so the list is not reset on the next
            // response.
            lastPeriodDate = reserveHistory.lastOrNull()?.periodDate ?: lastPeriodDate
            reserveList.addAll(reserveHistory)
            // The adapter mode follows the type of data actually shown.
            adapter?.setMode(type)
            adapter?.notifyDataSetChanged()

            noDataView?.visibility = View.GONE
            scrollView?.visibility = View.VISIBLE
        } else {
            // For a null response, only page 1 of a switched type with rows still shown clears the
            // list and shows the no-data view. A null on a later page leaves isLoading true, so
            // scrolling requests nothing more.
            if (adapter != null && page == 1) {
                if (reserveList.isNotEmpty() && reserveType != type) {
                    reserveType = type
                    lastPeriodDate = ""
                    reserveList.clear()

                    adapter?.setMode(reserveType)
                    adapter?.notifyDataSetChanged()

                    noDataView?.visibility = View.VISIBLE
                    scrollView?.visibility = View.GONE
                }
            }

            if (lastPeriodDate.isNotEmpty()) {
            }
        }
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        loadMoreView?.visibility = View.GONE

        // On an error the list is hidden and the no-data view is shown, even if rows were already
        // loaded.
        noDataView?.visibility = View.VISIBLE
        scrollView?.visibility = View.GONE
    }

    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
        loadMoreView?.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }
}
