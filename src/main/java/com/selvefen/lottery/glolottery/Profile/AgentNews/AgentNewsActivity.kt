/*
 * Shows a paged, searchable list of agent news driven by AgentNewsPresenter. Searching, picking a
 * date, returning from a detail screen, choosing a category or scrolling near the end each call
 * loadNews with a search word, a last date, a type and a date. The presenter answers through
 * showNewsList, onError or forceLogout. An empty last date requests a first page, which replaces
 * the list; a non-empty one requests the page after that date, which is appended. The search word,
 * type and date are stored only when a non-null result arrives, and noMoreData gates the scroll
 * listener so that only one load-more request is pending at a time.
 */
package com.selvefen.lottery.glolottery.Profile.AgentNews

import agentnews.AgentNewsPresenter
import agentnews.AgentNewsView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import dialog.DatePickerDialog
import app.dialog.OneButtonDialog
import app.security.AuthNavigator
import kotlinx.android.synthetic.main.activity_agent_news.*
import app.filter.CategoryFilterDialog
import app.content.NewsAdapter
import app.news.model.GetNewsTopicModel
import app.news.model.NewsTypeModel

class AgentNewsActivity : AppCompatActivity(), AgentNewsView,
    NewsAdapter.OnItemClickListener, CategoryFilterDialog.OnCategorySelectedListener,
    DatePickerDialog.OnDateSelectListener {
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var searchEdit: EditText? = null
    private var filterView: TextView? = null
    private var newsList: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var loadMoreLayout: LinearLayout? = null
    private var scrollView: NestedScrollView? = null
    private var loadingView: LoadingViewSmall? = null
    /**
     * Backing list shared with NewsAdapter; it is cleared and appended in place, so the adapter
     * must be notified after each change.
     */
    private val newsItems: ArrayList<GetNewsTopicModel.Result> = ArrayList()
    private var presenter: AgentNewsPresenter? = null
    private var searchWord: String = ""
    var newsType: String = ""
        private set
    /**
     * Date of the last shown item, used as the paging cursor; it stays empty until a non-empty
     * page arrives and is reset on each first page.
     */
    private var lastDate: String = ""
    /**
     * True blocks the scroll listener. It starts true, is set true when a load-more request is
     * sent, and becomes false only when a non-empty page is appended, so newsItems is never empty
     * while it is false.
     */
    private var noMoreData: Boolean = true
    private val typeItems: ArrayList<NewsTypeModel.Result> = ArrayList()
    /**
     * Date filter built by formatDate, or empty for no filter; it also preselects the date picker.
     */
    private var currentDate: String = ""

    override fun initView() {
        backButton = findViewById(R.id.imvBack_NewsAgent)
        titleView = findViewById(R.id.txvTitle_NewsAgent)
        searchEdit = findViewById(R.id.edtNewsSearch_NewsAgent)
        filterView = findViewById(R.id.imvFilter_NewsAgent)
        newsList = findViewById(R.id.rcvNewsList_NewsAgent)
        progressBar = findViewById(R.id.progressBar)
        loadMoreLayout = findViewById(R.id.llyLoadingMore_NewsAgent)
        scrollView = findViewById(R.id.nestedScrollView_NewsAgent)
        loadingView = findViewById(R.id.loading_NewsAgent)
        filterView?.setOnClickListener {
            // The picked date comes back through onDateSelected.
            val dialog = DatePickerDialog(currentDate, this@AgentNewsActivity)
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    fun setupListeners() {
        edtNewsSearch_NewsAgent?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadingView?.visibility = View.VISIBLE
                presenter?.loadNews(searchEdit?.text.toString(), "", newsType, currentDate)
                hideKeyboard()
            }
            // Returning false leaves the editor's default handling of the action in place.
            false
        }
        rcvNewsList_NewsAgent!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (rcvNewsList_NewsAgent!!.layoutManager as LinearLayoutManager).let {
                    val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                    val visibleItemCount = it.childCount
                    // Triggers five items before the end: with the first visible item at 10, 6
                    // items visible and 20 in total, 10 + 6 + 5 = 21 ≥ 20, so the next page is
                    // requested.
                    if (!noMoreData && firstVisibleItemPosition + visibleItemCount + 5 >= it.itemCount) {
                        if (lastDate.isNotEmpty() && newsItems.last() != null && newsItems.last().date != null) {
                            loadMoreLayout?.visibility = View.VISIBLE
                            // Set before the request so later scroll callbacks cannot send a
                            // duplicate until a result comes back.
                            noMoreData = true
                            // Load-more uses the last accepted search word, not the current text
                            // in the box, with the last item's date as the cursor.
                            presenter?.loadNews(
                                searchWord,
                                newsItems.last().date,
                                newsType,
                                currentDate
                            )
                        }
                    }
                }
            }
        })
        backButton?.setOnClickListener { onBackPressed() }
    }

    fun setupRecyclerView() {
        val manager = LinearLayoutManager(
            this@AgentNewsActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        rcvNewsList_NewsAgent?.layoutManager = manager
        rcvNewsList_NewsAgent?.adapter = NewsAdapter(this, newsItems, this)
    }

    override fun onClickEvent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_news)

        initView()
        setupListeners()
        setupRecyclerView()
        loadingView?.visibility = View.VISIBLE
        presenter = AgentNewsPresenter(this, this)
        // The first load has no search, no cursor, no type and the initial empty date.
        presenter?.loadNews("", "", "", currentDate)
    }

    override fun showNewsList(
        newsList: List<GetNewsTopicModel.Result>?,
        searchWord: String,
        lastDate: String,
        type: String,
        date: String
    ) {
        loadMoreLayout?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        // A null list means no data. On a first page a dialog is shown and the search box reverts
        // to the last accepted word; on a load-more, noMoreData stays true, so paging stops. In
        // both cases the shown list and filters are kept.
        if (newsList == null) {
            if (lastDate.isEmpty()) {
                val dialog = OneButtonDialog(this@AgentNewsActivity)
                dialog.setMessageResId(R.string.nodata)
                dialog.setPrimaryButtonText(R.string.close)
                dialog.setPrimaryClickListener { dialog.dismiss() }
                dialog.show()
                if (searchWord != this.searchWord) {
                    searchEdit?.setText(this.searchWord)
                }
            }
            return
        }

        // Only here do the request's parameters become the accepted state that later paging
        // reuses.
        this.searchWord = searchWord
        this.newsType = type
        this.currentDate = date

        // The newsList parameter shadows the field, so the RecyclerView is reached through
        // this.newsList when a first page scrolls back to the top before the old items are
        // dropped.
        if (lastDate.isEmpty()) {
            scrollView?.scrollTo(0, 0)
            this.newsList?.let {
                (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            }
            newsItems.clear()
            noMoreData = true
            this.lastDate = ""
        }
        // An empty non-null page leaves noMoreData true, which ends paging.
        if (newsList.isNotEmpty()) {
            noMoreData = false
            newsItems.addAll(newsList)
            this.lastDate = newsItems.last().date
        }
        this.newsList?.adapter?.notifyDataSetChanged()
    }

    override fun forceLogout(message: String) {
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }


    override fun onError(message: String, errorCode: String) {
        loadMoreLayout?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this@AgentNewsActivity)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
        // Items are cleared only while no page has set lastDate; after a failed load-more the list
        // is kept and noMoreData stays true, so scrolling stops requesting pages.
        if (lastDate.isEmpty()) {
            newsItems.clear()
        }
        newsList?.adapter?.notifyDataSetChanged()
    }

    override fun onItemSelected(id: String) {
        val intent = Intent(this@AgentNewsActivity, NewsDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("isAgent", true)
        // The result comes back to onActivityResult under request code 501.
        startActivityForResult(intent, 501)
    }

    fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edtNewsSearch_NewsAgent?.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK from the detail screen, the search is cleared and a first page is reloaded
        // without a type filter, keeping the date filter.
        if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            loadingView?.visibility = View.VISIBLE
            searchEdit?.setText("")
            // The box is read after it was cleared, so the search word sent is empty.
            presenter?.loadNews(searchEdit?.text.toString(), "", "", currentDate)
        }
    }

    override fun onCategorySelected(type: String) {
        loadingView?.visibility = View.VISIBLE
        // The current box text and date filter are kept, and the list restarts at the first page
        // with the chosen type.
        presenter?.loadNews(searchEdit?.text.toString(), "", type, currentDate)
    }

    override fun onDateSelected(day: Int, month: Int, year: Int) {
        loadingView?.visibility = View.VISIBLE
        // A day of 0 clears the date filter; both branches also drop the type filter.
        if (day == 0) {
            presenter?.loadNews(searchEdit?.text.toString(), "", "", "")
        }
        else
            presenter?.loadNews(searchEdit?.text.toString(), "", "", formatDate(year, month, day))
    }

    fun formatDate(year: Int, month: Int, day: Int): String {
        // The month arrives zero-based and is shifted by one, so month 0 and day 5 end in 0105
        // after the year digits.
        return "%d%02d%02d".format(year, month + 1, day)
    }

    companion object {

    }
}
