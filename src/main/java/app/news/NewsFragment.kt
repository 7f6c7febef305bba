/*
 * Shows a searchable, category-filtered news list that pages by date, with a looping banner
 * carousel above it. onCreateView binds the views, wires the listeners and asks NewsPresenter for
 * the first page and the banners; the presenter answers through showNews, showBanners,
 * showNewsTypes and onError. Each page request carries the date of the last loaded item: an empty
 * date asks for a fresh first page that replaces the list, and a set date appends. The
 * isLoadingMore flag lets the scroll listener send only one next-page request at a time.
 */
package app.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.BannerAdapter
import app.content.NewsAdapter
import app.dialog.OneButtonDialog
import app.filter.CategoryFilterDialog
import app.news.model.GetNewsTopicModel
import app.news.model.NewsBannerModel
import app.news.model.NewsTypeModel
import com.asksira.loopingviewpager.LoopingViewPager
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity
import com.rd.PageIndicatorView

class NewsFragment : Fragment(), NewsView, NewsAdapter.OnItemClickListener, CategoryFilterDialog.OnCategorySelectedListener{

    private var filterButton: View? = null
    private var loadingView: View? = null
    private var searchEditText: EditText? = null
    private var scrollView: NestedScrollView? = null
    private var newsRecyclerView: RecyclerView? = null
    private var loadMoreView: View? = null
    private var bannerPager: LoopingViewPager? = null
    private var pageIndicator: PageIndicatorView? = null

    private var rootView: View? = null
    private var presenter: NewsPresenter? = null
    private var keyword = ""
    private var newsType = ""
    private val categoryList = arrayListOf<NewsTypeModel.Result>()
    /**
     * Starts true, so scrolling before the first page arrives requests nothing; showNews clears it
     * only when a page has items, so an empty page stops further paging.
     */
    private var isLoadingMore = true
    private val newsList = arrayListOf<GetNewsTopicModel.Result>()
    /**
     * Date of the last item in newsList, set in showNews; onError clears the list only while this
     * is still empty.
     */
    private var lastDate = ""

    private fun hideKeyboard() {
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText?.windowToken, 0);
    }

    private fun setListeners() {
        // A search sends the typed text with an empty date, so its response replaces the list;
        // keyword changes only once showNews gets a non-null list. Returning false lets the
        // keyboard's default handling run as well.
        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadingView?.isVisible = true
                presenter?.loadNews(
                    searchEditText?.text.toString(),
                    "", newsType
                )
                hideKeyboard()
            }
            return@setOnEditorActionListener false;
        }
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // load the next page once the list is scrolled close to its bottom
            if (scrollY > v.getChildAt(0).measuredHeight - v.measuredHeight - 200 && !isLoadingMore) {
                // The next page uses the stored keyword rather than the current box text, so
                // paging continues the query already on screen.
                if (newsList.isNotEmpty() && newsList.last().date != null) {
                    loadMoreView?.isVisible = true
                    isLoadingMore = true
                    val date = newsList.last().date
                    presenter?.loadNews(keyword, date, newsType)
                }
            }
        })
    }

    /**
     * Restarts from the first page with the current text; newsType is stored only when the
     * response arrives in showNews.
     */
    override fun onCategorySelected(type: String) {
        loadingView?.isVisible = true
        presenter?.loadNews(searchEditText?.text.toString(), "", type)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        newsRecyclerView?.layoutManager = layoutManager
        newsRecyclerView?.adapter = NewsAdapter(context!!, newsList, this)
    }

    override fun showNewsTypes(result: List<NewsTypeModel.Result>?) {
        loadingView?.isVisible = false
        // An "all" entry with an empty type is added ahead of the fetched categories, then the
        // dialog opens with the current type selected.
        categoryList.add(NewsTypeModel.Result("", getString(R.string.all)))
        categoryList.addAll(result.orEmpty())

        CategoryFilterDialog(newsType,categoryList,this)
            .let { it.show(fragmentManager!!, it.tag) }
    }

    override fun showNews(
        list: List<GetNewsTopicModel.Result>?
        , word: String, lastDate: String, type: String
    ) {
        if (!isDetached) {
            loadMoreView?.isVisible = false
            loadingView?.isVisible = false

            if (list != null) {
                keyword = word
                newsType = type
                // This is the parameter, not the field: an empty date marks a first-page response,
                // so the view scrolls to the top and the old items are dropped before the new ones
                // are added.
                if (lastDate.isEmpty()) {
                    scrollView?.scrollTo(0, 0)
                    (newsRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        0,
                        0
                    )
                    newsList.clear()
                }

                if (list.isNotEmpty()) {
                    isLoadingMore = false
                    newsList.addAll(list)
                    // Saves the cursor for the next page; when the page is empty the previous
                    // value is kept.
                    this.lastDate = newsList.last().date
                }

                newsRecyclerView?.adapter?.notifyDataSetChanged()
            } else if (lastDate.isEmpty()) {
                OneButtonDialog(activity!!).apply {
                    setMessageResId(R.string.nodata)
                    setPrimaryButtonText(R.string.close)
                    setPrimaryClickListener { dismiss() }
                }.show()
                //reset filter if empty result
                if (word != keyword) {
                    // Puts the box text back to the keyword of the list still on screen.
                    searchEditText?.setText(keyword)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // initView reads rootView with !!, so inflation has to come first.
        rootView = inflater.inflate(R.layout.fragment_news, container, false)
        initView()
        setListeners()
        initRecyclerView()
        loadingView?.isVisible = true
        // Empty keyword, date and type ask for the first unfiltered page; the banners are
        // requested right after.
        presenter = NewsPresenter(activity!!, this).apply {
            loadNews("", "", "")
        }
        presenter?.loadBanners()
        return rootView
    }


    override fun onItemSelected(id: String) {
        // Opens the detail screen for the tapped item, passing its id with isAgent set to false.
        Intent(context, NewsDetailActivity::class.java).apply {
            putExtra("id", id)
            putExtra("isAgent", false)
            startActivity(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun forceLogout(message: String) {
    }

    override fun initView() {
        filterButton = rootView!!.findViewById(R.id.imvFilter_newsFrg)
        searchEditText = rootView!!.findViewById(R.id.edtNewsSearch_newsFrg)
        loadingView = rootView!!.findViewById(R.id.loading_NewsFrg)
        scrollView = rootView!!.findViewById(R.id.nestedScrollView_News)
        newsRecyclerView = rootView!!.findViewById(R.id.rcvNewsList_newsFrg)
        loadMoreView = rootView!!.findViewById(R.id.llyLoadingMore_NewsFragment)
        bannerPager = rootView!!.findViewById(R.id.vpgNewsBanner_newsFrg)
        pageIndicator = rootView!!.findViewById(R.id.pageIndicatorView_newsFrg)
        // Categories are fetched only once: the first tap loads them, and showNewsTypes opens the
        // dialog when they arrive; later taps reuse categoryList.
        filterButton?.setOnClickListener {
            if(categoryList.isNotEmpty()){
                CategoryFilterDialog(newsType,categoryList,this)
                    .let { it.show(fragmentManager!!, it.tag) }
            }
            else{
                loadingView?.isVisible = true
                presenter?.loadNewsTypes()
            }
        }
    }

    override fun showBanners(list: List<NewsBannerModel.Result>?) {
        if (!list.isNullOrEmpty()) {
            val adapter = BannerAdapter(context!!, list, this)
            bannerPager?.adapter = adapter
            // The rotation interval is taken from the first banner's autoTime.
            bannerPager?.setInterval(list[0].autoTime)
            bannerPager?.setIndicatorSmart(true)
            bannerPager?.setIndicatorPageChangeListener(object : LoopingViewPager.IndicatorPageChangeListener {
                override fun onIndicatorProgress(
                    selectingPosition: Int,
                    progress: Float
                ) {
                }

                override fun onIndicatorPageChange(newIndicatorPosition: Int) {
                    pageIndicator?.setSelected(newIndicatorPosition)
                }
            })
            // The dot count is read from the pager after its adapter is set, so it matches the
            // loaded banners.
            pageIndicator?.run { setCount(bannerPager!!.indicatorCount) }
        } else {
            // When the list is null or empty, both the carousel and its indicator are hidden.
            bannerPager?.isVisible = false
            pageIndicator?.isVisible = false
        }
    }


    override fun onClickEvent() {
    }

    override fun onError(message: String, errorCode: String) {
        if (!isDetached) {
            // A visible load-more spinner means the failed request was for a next page, so paging
            // is unlocked for a retry; a failed first-page load leaves the flag as it was.
            if (loadMoreView?.isVisible == true) {
                isLoadingMore = false
            }
            loadMoreView?.isVisible = false
            loadingView?.isVisible = false
            activity?.let {
                OneButtonDialog(it).apply {
                    setMessageText(message)
                    setPrimaryButtonText(R.string.close)
                    setPrimaryClickListener { dismiss() }
                }.show()
            }
            // Checks the field: the list is emptied only if no page with items has loaded yet.
            if (lastDate.isEmpty()) {
                newsList.clear()
            }
            newsRecyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Factory for a new fragment; no arguments are set, so it always starts with an empty
         * keyword and type.
         */
        fun create() = NewsFragment()
    }
}
