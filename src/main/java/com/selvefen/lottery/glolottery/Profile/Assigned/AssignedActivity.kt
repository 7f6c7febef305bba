/*
 * Shows a paged list of assigned records. onCreate binds an adapter to an empty list, and initView
 * then creates the presenter and asks for page 1. The presenter answers through the
 * AssignedListView callbacks. showAssignedList adds each page to the shared list and refreshes the
 * adapter, while onError and forceLogout only hide the loaders and report. Scrolling near the
 * bottom of the NestedScrollView asks for the next page, and isLoading blocks further scroll
 * requests until a page arrives.
 */
package com.selvefen.lottery.glolottery.Profile.Assigned

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OneButtonDialog
import app.ui.ids.ViewIds
import assignedlist.AssignedAdapter
import assignment.AssignedListPresenter
import assignment.AssignedListView
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingView
import app.api.model.AssignedModel
import app.security.AuthNavigator

class AssignedActivity :
    AppCompatActivity(),
    AssignedListView {

    private var presenter: AssignedListPresenter? = null

    private var adapter: AssignedAdapter? = null
    private var menuButton: ImageView? = null
    private var titleView: TextView? = null
    private var actionBar: RelativeLayout? = null
    private var assignList: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var loadingMoreLayout: LinearLayout? = null
    private var scrollView: NestedScrollView? = null
    private var createPetitionButton: ImageView? = null
    private var createAssignedLayout: LinearLayout? = null
    private var loadingView: LoadingView? = null
    private var viewCache = mutableMapOf<Int, View>()
    /**
     * Starts true so scrolling cannot request more before page 1 arrives; only showAssignedList
     * with a non-null list sets it back to false.
     */
    private var isLoading = true
    /**
     * Handed to the adapter in setupRecyclerView; each page is added to this same list and then
     * the adapter is notified.
     */
    private var assignedList: ArrayList<AssignedModel.Result>? = ArrayList()
    /**
     * Page number sent to the presenter; it starts at 1 and is incremented before each
     * scroll-triggered request.
     */
    private var page = 1
    /**
     * Stays empty until a non-empty page arrives; while it is empty, the next result replaces the
     * list instead of being appended.
     */
    private var lastPoaDate: String = ""

    private fun findCachedView(@IdRes id: Int): View? {
        // The lambda's return null leaves findCachedView without storing anything, so an id
        // missing from the layout is looked up again on every call rather than cached.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        (findCachedView(ViewIds.rcvAssignList_assingedAct) as RecyclerView).layoutManager = mLayoutManager
        // Runs before initView starts loading, so the adapter already exists when showAssignedList
        // notifies it.
        adapter = AssignedAdapter(baseContext, assignedList!!)
        (findCachedView(ViewIds.rcvAssignList_assingedAct) as RecyclerView).adapter = adapter
    }

    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
        loadingMoreLayout?.visibility = View.GONE
        // The loaders are hidden first, then control passes to AuthNavigator with the message and
        // the code 605.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    override fun initView() {
        menuButton = findViewById(R.id.imvMenu_assingedAct)
        titleView = findViewById(R.id.txvTitleActionBar_assingedAct)
        actionBar = findViewById(R.id.rlyActionBar_assingedAct)
        assignList = findViewById(R.id.rcvAssignList_assingedAct)
        progressBar = findViewById(R.id.progressBar_assingedAct)
        loadingMoreLayout = findViewById(R.id.llyLoadingMore_assingedAct)
        scrollView = findViewById(R.id.nestedScrollView_assingedAct)
        createPetitionButton = findViewById(R.id.imvCreatePetition_assignedAct)
        createAssignedLayout = findViewById(R.id.llyCreateAssigned_assingedAct)
        loadingView = findViewById(R.id.loading_assingedAct)

        (findCachedView(ViewIds.loading_assingedAct) as LoadingView).visibility = View.VISIBLE

        presenter = AssignedListPresenter(this, this)
        // Results for this request come back through showAssignedList or onError.
        presenter?.loadAssignedList(page)
    }

    override fun onClickEvent() {
        menuButton?.setOnClickListener {
            onBackPressed()
        }

        scrollView?.setOnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            // Load the next page when scrolled near the bottom
            if (scrollY > (v!!.getChildAt(0).measuredHeight - v.measuredHeight - 200)) {
                // Skips while a request is pending or before any row has loaded.
                if (!isLoading && (assignedList?.isNotEmpty() == true) && assignedList!!.first() != null) {
                    loadingMoreLayout?.visibility = View.VISIBLE
                    // Set before the request so further scroll events during the same fling do not
                    // bump page again.
                    isLoading = true
                    page++
                    presenter?.loadAssignedList(page)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assigned)

        setupRecyclerView()
        initView()
        onClickEvent()
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        loadingMoreLayout?.visibility = View.GONE

        // The dialog only shows the message, and its single button just dismisses it.
        val dialog = OneButtonDialog(this).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener { dismiss() }
        }
        dialog.show()
    }

    override fun showAssignedList(assignedList: List<AssignedModel.Result>?) {
        loadingView?.visibility = View.GONE
        loadingMoreLayout?.visibility = View.GONE

        // A null result only hides the loaders; the list, isLoading and createAssignedLayout keep
        // their state.
        if (assignedList != null) {
            createAssignedLayout?.visibility = View.GONE

            isLoading = false
            // Treated as the first page: the scroll position resets to the top and old rows are
            // dropped before the new ones are added.
            if (lastPoaDate.isEmpty()) {
                scrollView?.scrollTo(0, 0)
                assignList?.run {
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
                this.assignedList!!.clear()
            }
            // Keeps the previous date when the page is empty, so an empty first page leaves the
            // next result also treated as the first page.
            lastPoaDate = assignedList.firstOrNull()?.poaDate ?: lastPoaDate
            this.assignedList?.addAll(assignedList)
            adapter?.notifyDataSetChanged()
        }
    }
}
