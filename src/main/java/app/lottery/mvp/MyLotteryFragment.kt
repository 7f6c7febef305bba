/*
 * Shows the user's saved lottery entries as a list, with search, filter, pull-to-refresh,
 * scroll-to-load-more, add, delete and detail screens. Each user action calls
 * presenter.loadLotteries with the search text, kind, status, filterType, day, month, year and a
 * lastDate cursor, where "" asks for the first page. The presenter answers through showLotteries,
 * which takes on the new criteria only when data arrives, then replaces or extends lotteryItems
 * and switches the visible layout. The adapter renders lotteryItems, so the list must be changed
 * in place and followed by notifyDataSetChanged. allLoaded is set true before each request and set
 * false only when a non-empty page arrives, so only one load-more request runs at a time.
 */
package app.lottery.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.MyLotteryFilterDialog
import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog
import app.lottery.model.LotteryResponse
import app.security.AuthNavigator
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.MyLottery.LotteryDetailActivity
import com.selvefen.lottery.glolottery.MyLottery.LotteryInformation.LotteryInfoActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import com.google.gson.Gson
import lottery.ui.LotteryListAdapter

class MyLotteryFragment : MyLotteryView, Fragment(), MyLotteryFilterDialog.FilterListener,
    LotteryListAdapter.LotteryItemListener {
    companion object {

        fun createInstance(): MyLotteryFragment {
            return MyLotteryFragment()

        }

        /**
         * The values are stored as strings and parsed with toInt in onViewCreated, so a
         * non-numeric value throws there; month is expected 1-based.
         */
        fun newInstanceWithDate(date: String, month: String, year: String): MyLotteryFragment {
            val fragment = MyLotteryFragment()
            val arg = Bundle()
            arg.putString("date", date)
            arg.putString("month", month)
            arg.putString("year", year)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Created in onViewCreated and null before that, so every call goes through a safe call.
     */
    var presenter: MyLotteryPresenter? = null
    /**
     * The request codes tell onActivityResult which screen returned; 605 is also used there for
     * the login screen opened by forceLogout.
     */
    private val requestDetail = 701
    private val requestAdd = 702
    /**
     * 1 is the unfiltered value; showLotteries treats filterType 1 with all other criteria 0 and
     * an empty search as the default view.
     */
    private var filterType = 1
    var lotteryStatus = 0
    private var day = 0
    private var month = 0
    private var year = 0
    var lotteryKind = 0
    /**
     * Starts true so scrolling cannot load more before the first page has arrived.
     */
    var allLoaded = true
    /**
     * The search text confirmed by the last successful result, which can differ from what is
     * currently typed in searchEdit.
     */
    private var searchNumber = ""
    /**
     * The adapter holds this same list, so it is only cleared or extended, never reassigned.
     */
    private val lotteryItems = ArrayList<LotteryResponse.LotteryItem>()
    private var notFoundText: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadingMoreView: View? = null
    private lateinit var scrollView: NestedScrollView
    private var root: View? = null
    private var addLotteryLayout: LinearLayout? = null
    private var lotteryListLayout: RelativeLayout? = null
    private var addMainImage: ImageView? = null
    private var addListImage: ImageView? = null
    private var filterView: View? = null
    private var searchEdit: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingViewSmall? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.fragment_my_lottery, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //init
        if (root != null) {
            initView()
            bindListeners()
        }
        // The presenter is built after the views are bound, so listeners that fire later can reach
        // it.
        presenter = MyLotteryPresenter(activity!!, this)
        if (arguments != null) {
            if (arguments!!.containsKey("date")) {
                var d = arguments!!.getString("date")
                var m = arguments!!.getString("month")
                var y = arguments!!.getString("year")
                if (d == null) d = "0"
                if (m == null) m = "0"
                if (y == null) y = "0"

                // The date path uses filterType 2 and turns the month into 0-based form; for
                // example "5" becomes 4, and a missing month becomes "0", which gives -1.
                presenter?.loadLotteries("", 0, 0, 2, d.toInt(), m.toInt() - 1, y.toInt(), "")
            } else
                presenter?.loadFirstLotteries(0, 1, "")
        } else
            presenter?.loadFirstLotteries(0, 1, "")

        // Hidden again by showLotteries or onError when the presenter responds.
        loadingView?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * A successful return from the detail, add or login screen reloads the first page with the
     * current criteria and an empty cursor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestDetail && resultCode == Activity.RESULT_OK) {
            loadingView?.visibility = View.VISIBLE
            allLoaded = true
            presenter?.loadLotteries(
                searchEdit!!.text.toString(),
                lotteryKind,
                lotteryStatus,
                filterType,
                day,
                month,
                year,
                ""
            )
        } else if ((requestCode == requestAdd || requestCode == 605) && resultCode == Activity.RESULT_OK) {
            loadingView?.visibility = View.VISIBLE
            allLoaded = true
            presenter?.loadLotteries(
                searchEdit?.text.toString(),
                lotteryKind,
                lotteryStatus,
                filterType,
                day,
                month,
                year,
                ""
            )
        }
    }

    //bindEvent
    private fun bindListeners() {
        // The built-in spinner is stopped at once and loadingView is shown in its place until
        // showLotteries answers.
        refreshLayout?.setOnRefreshListener {
            loadingView?.visibility = View.VISIBLE
            refreshLayout?.isRefreshing = false
            presenter?.loadLotteries(
                searchEdit?.text.toString(),
                lotteryKind,
                lotteryStatus,
                filterType,
                day,
                month,
                year,
                ""
            )
        }
        // An empty field gets the thaisans regular font at font14, and typed text gets the roboto
        // bold font at font13.
        searchEdit?.addTextChangedListener(object : TextWatcher {
            var defaultFont = true
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    defaultFont = true
                    searchEdit?.typeface = Typeface.create(
                        ResourcesCompat.getFont(
                            context!!,
                            R.font.thaisans_font_set
                        ), Typeface.NORMAL
                    )
                    if (searchEdit == null) return
                    searchEdit!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        this@MyLotteryFragment.resources.getDimension(R.dimen.font14)
                    )
                } else {
                    // defaultFont makes the bold switch run once per change from empty to
                    // non-empty, not on every keystroke.
                    if (!defaultFont) return
                    defaultFont = false
                    searchEdit?.typeface = Typeface.create(
                        ResourcesCompat.getFont(
                            context!!,
                            R.font.roboto_font_set
                        ), Typeface.BOLD
                    )
                    if (searchEdit == null) return
                    searchEdit!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        this@MyLotteryFragment.resources.getDimension(R.dimen.font13)
                    )
                }
            }

        })
        // This image is in the empty-state layout, and it asks for confirmation before opening the
        // add screen; addListImage opens it straight away.
        addMainImage?.setOnClickListener {
            val addNewLottery = TwoButtonDialog(context!!)
            addNewLottery.setMessageRes(R.string.confirm_save_my_lottery_in_glodb)
            addNewLottery.setOkText(R.string.accept_ok)
            addNewLottery.setCancelText(R.string.accept_cancel)
            addNewLottery.setOkListener {
                startActivityForResult(
                    Intent(context!!, LotteryInfoActivity::class.java),
                    requestAdd
                )
                addNewLottery.dismiss()
            }

            addNewLottery.setCancelListener {
                addNewLottery.dismiss()
            }

            addNewLottery.show()
        }

        addListImage?.setOnClickListener {
            startActivityForResult(
                Intent(context!!, LotteryInfoActivity::class.java),
                requestAdd
            )
        }

        // The dialog opens with the current criteria, and its choices come back through
        // onFilterApplied.
        filterView?.setOnClickListener {
            val dialog =
                MyLotteryFilterDialog(
                    lotteryKind,
                    lotteryStatus,
                    filterType,
                    year,
                    month,
                    day,
                    this
                )
            dialog.show(fragmentManager!!, dialog.tag)
        }

        // Loading starts within 200 px of the bottom; for example, with content 3000 and viewport
        // 1000 the threshold is 1800, so scrollY 1850 triggers a load.
        scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > v.getChildAt(0).measuredHeight - v.measuredHeight - 200) {
                if (!allLoaded) {
                    // The createdDate of the last item is the paging cursor, so with no items or
                    // no date, nothing is requested.
                    val lastDate = lotteryItems.lastOrNull()?.lotteryData?.createdDate
                    if (lotteryItems.isNotEmpty() && lastDate != null) {
                        // Set before the request so further scroll events cannot send duplicates;
                        // a non-empty page sets it back to false.
                        allLoaded = true
                        loadingMoreView!!.visibility = View.VISIBLE
                        // Uses the confirmed searchNumber, not the live text, so a page extends
                        // the same result set.
                        presenter?.loadLotteries(
                            searchNumber,
                            lotteryKind,
                            lotteryStatus,
                            filterType,
                            day,
                            month,
                            year,
                            lastDate
                        )
                    }
                }
            }
        }
        searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action starts a new first-page query and hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingView?.visibility = View.VISIBLE
                    allLoaded = true
                    presenter?.loadLotteries(
                        searchEdit?.text.toString(),
                        lotteryKind,
                        lotteryStatus,
                        filterType,
                        day,
                        month,
                        year,
                        ""
                    )
                    val inputMethodMgr =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodMgr.hideSoftInputFromWindow(searchEdit?.windowToken, 0)
                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false
            }
        })
    }

    //bindView
    override fun initView() {
        notFoundText = root?.findViewById(R.id.txvNotFoundLottery_myLotteryFrg)
        refreshLayout = root?.findViewById(R.id.swiperefresh_myLotteryFrg)
        addLotteryLayout = root?.findViewById(R.id.llyAddYourLottery_myLotteryFrg)
        scrollView = root!!.findViewById(R.id.nestScrollView_myLotteryFrag)!!
        lotteryListLayout = root?.findViewById(R.id.rlyLotteryList_myLotteryFrg)
        loadingMoreView = root?.findViewById(R.id.llyLoadingMore_MyLotteryFragment)
        addMainImage = root?.findViewById(R.id.imvAddYourLotteryMain_myLotteryFrg)
        addListImage = root?.findViewById(R.id.imvAddYourLotteryList_myLotteryFrg)
        filterView = root?.findViewById(R.id.imvFilter_myLotteryFrg)
        searchEdit = root?.findViewById(R.id.edtLotterySearch_myLotteryFrg)
        recyclerView = root?.findViewById(R.id.rcvLottery_myLotteryFrg)
        loadingView = root?.findViewById(R.id.loading_MyLottery)
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = LotteryListAdapter(context!!, lotteryItems, this)
    }

    /**
     * Nothing happens while the fragment is hidden; request code 605 makes onActivityResult reload
     * after a successful login.
     */
    override fun forceLogout(message: String) {
        if (isHidden) return
        loadingView?.visibility = View.GONE
        loadingMoreView?.visibility = View.GONE
        val activity = activity ?: return
        AuthNavigator.companion.forceLoginWithMessage(activity, 605, message)
    }

    /**
     * result and msg are ignored, and the first page is reloaded with the current criteria either
     * way.
     */
    override fun showDeleteResult(result: Boolean, msg: String) {
        loadingView?.visibility = View.VISIBLE
        allLoaded = true
        presenter?.loadLotteries(searchEdit?.text.toString(), lotteryKind, lotteryStatus, filterType, day, month, year, "")
    }

    /**
     * The entry's number is shown, and deleteLottery runs only on OK; the presenter then reports
     * back through showDeleteResult.
     */
    override fun onDeleteRequested(item: LotteryResponse.LotteryItem) {
        if (isHidden) return
        val activity = activity ?: return
        val dialog = TwoButtonDialog(activity)
        dialog.setTitle(R.string.confirm_delete_lottery)
        dialog.setMessage(item.lotteryData.number)
        dialog.setOkText(R.string.confirm)
        dialog.setCancelText(R.string.cancel)
        dialog.setOkListener {
            dialog.dismiss()
            presenter?.deleteLottery(item.id)
        }
        dialog.show()
    }

    override fun onClickEvent() {

    }

    override fun onError(message: String, errorCode: String) {
        if (isHidden) return
        loadingView?.visibility = View.GONE
        loadingMoreView?.visibility = View.GONE
        val activity = activity ?: return
        val dialog = OneButtonDialog(activity)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The item is sent as JSON under "detail", and a RESULT_OK return triggers a reload.
     */
    override fun openLotteryDetail(item: LotteryResponse.LotteryItem) {
        val activtity =
            Intent(activity, LotteryDetailActivity::class.java)
        activtity.putExtra("detail", Gson().toJson(item))
        startActivityForResult(activtity, requestDetail)
    }

    /**
     * A null list means no data; a non-null list, even an empty one, replaces the criteria fields
     * with the requested ones.
     */
    override fun showLotteries(
        arrayList: ArrayList<LotteryResponse.LotteryItem>?,
        isRefresh: Boolean,
        number: String,
        kind: Int,
        status: Int,
        _filterType: Int,
        _day: Int,
        _month: Int,
        _year: Int,
        lastDate: String
    ) {
        // A null loadingView means the views were never bound, so there is nothing to update.
        if (loadingView == null) return
        if (arrayList == null) {
            // Read as (refresh with default criteria) || (refresh with the same criteria as now,
            // search compared ignoring case); in either case the stale list is cleared.
            if (isRefresh && number.isEmpty() && kind == 0 && status == 0 && _filterType == 1 && _year == 0 && _month == 0 && _day == 0
                || (isRefresh && number.equals(
                    searchNumber,
                    true
                )) && kind == lotteryKind && status == lotteryStatus && _filterType == this.filterType && _year == year && _month == month && _day == day) {
                lotteryItems.clear()
            } else if (isRefresh) {
                val noData = OneButtonDialog(activity!!)
                noData.setMessageResId(R.string.nodata)
                noData.setPrimaryButtonText(R.string.close)
                noData.setPrimaryClickListener {
                    noData.dismiss()
                }
                noData.show()
                if (number != searchNumber)
                    searchEdit?.setText(searchNumber)
            }
        } else {
            searchNumber = number
            lotteryKind = kind
            lotteryStatus = status
            filterType = _filterType
            day = _day
            month = _month
            year = _year

            // A refresh replaces the list, while a load-more call with isRefresh false appends a
            // page after the current items.
            if (isRefresh)
                lotteryItems.clear()
            lotteryItems.addAll(arrayList)
            // An empty page leaves allLoaded true, which stops further scroll loading until the
            // next fresh query.
            if (arrayList.size > 0) {
                allLoaded = false
            }
        }

        // With default criteria an empty result shows the add-lottery layout in place of the list.
        if (lotteryItems.size == 0) {
            if (isRefresh && number.isEmpty() && kind == 0 && status == 0 && _filterType == 1 && _year == 0 && _month == 0 && _day == 0) {
                addLotteryLayout?.visibility = View.VISIBLE
                lotteryListLayout?.visibility = View.GONE
                loadingView?.visibility = View.GONE
                loadingMoreView?.visibility = View.GONE
            } else {
                // Any other empty result resets every criterion to its default and reloads; for
                // example, a filter that matches nothing falls back to the unfiltered first page.
                loadingMoreView?.visibility = View.GONE
                lotteryItems?.clear()
                searchEdit?.setText("")
                searchNumber = ""
                lotteryKind = 0
                lotteryStatus = 0
                filterType = 1
                day = 0
                month = 0
                year = 0
                presenter?.loadFirstLotteries(0, 1, "")
            }
        } else {
            loadingView?.visibility = View.GONE
            loadingMoreView?.visibility = View.GONE
            notFoundText?.visibility = View.GONE
            addLotteryLayout?.visibility = View.GONE
            lotteryListLayout?.visibility = View.VISIBLE
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * The chosen criteria are only requested here; showLotteries stores them once data comes back,
     * so a failed or empty query leaves the old ones in place.
     */
    override fun onFilterApplied(
        kind: Int, status: Int, filterType: Int,
        year: Int, month: Int, day: Int
    ) {
        loadingView?.visibility = View.VISIBLE
        allLoaded = true
        presenter?.loadLotteries(
            searchEdit?.text.toString(),
            kind,
            status,
            filterType,
            day,
            month,
            year,
            ""
        )
    }
}
