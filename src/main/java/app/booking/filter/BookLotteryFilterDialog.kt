/*
 * Shows a non-cancelable filter dialog with a period spinner and a wrapping row of booking-status
 * choices, and reports the chosen period and status index to the listener given at construction.
 * Views are found through an id-keyed cache that fills on first lookup and empties when the view
 * is destroyed. After inflation, onViewCreated fills both widgets from the stored selection and
 * then wires the buttons. OK reads the current widget state back, calls the listener and
 * dismisses. Reset zeroes the stored selection and rebuilds both adapters.
 */
package app.booking.filter

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.base.BaseDialogFragment
import com.selvefen.lottery.agent.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import lottery.booking.NewsFilterAdapter
import spinner.DateSpinnerAdapter

class BookLotteryFilterDialog(
    private val mContext: Context,
    private val mPeriod : ArrayList<String>,
    private var mSelectedPeriod : String,
    private var selectedStatusIndex : Int,
    private val mListener:OnFilterListener
) : BaseDialogFragment() {

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(ContextWrapper(null), arrayListOf(), "", 0, object : OnFilterListener {
        override fun onFilter(period: String, index: Int) {}
    })

    /**
     * Receives the spinner's selected item text and the status position, where 0 is the all entry
     * and 1 to 4 follow the status list order built in initView.
     */
    interface OnFilterListener{
        fun onFilter(period:String, index:Int)
    }

    private var rootView: View? = null
    /**
     * Holds views of the current view hierarchy only, so it is emptied in onDestroyView to avoid
     * handing out views from a destroyed layout.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()


    private fun onCloseClick(view: View) = dismiss()
    /**
     * Reads the live widget state rather than the stored fields, so choices made since the last
     * initView are what the listener receives.
     */
    private fun onOkClick(view: View) {
        val spnPeriod = findCachedView(ViewIds.spnPeriod_bookLotteryFilter) as Spinner
        val periodName = spnPeriod.selectedItem as String
        val recType = findCachedView(ViewIds.recType_bookLotteryFilter) as RecyclerView
        val adapter = recType.adapter as NewsFilterAdapter
        val selectIndex = adapter.getSelectedIndex()
        mListener.onFilter(periodName,selectIndex)
        dismiss()
    }
    /**
     * Resetting the fields alone would not change the widgets; initView installs fresh adapters so
     * the spinner and status list show the defaults again.
     */
    private fun onResetClick(view: View) {
        this.mSelectedPeriod = ""
        this.selectedStatusIndex = 0
        initView()
    }

    private fun clearViewCache(){ viewCache.clear() }

    // Finds a view in the fragment's layout by id and caches it
    private fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also{ viewCache[id] = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside touches do not close the dialog; only the close and OK buttons
        // dismiss it.
        isCancelable = false
        // Inflates with the app theme layered over the activity, whatever theme the dialog window
        // itself carries.
        val cloneInContext: LayoutInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        rootView = cloneInContext.inflate(R.layout.dialog_book_lottery_filter, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun initView(){

        val spnPeriod = findCachedView(ViewIds.spnPeriod_bookLotteryFilter) as Spinner
        spnPeriod.adapter = DateSpinnerAdapter(
            mContext,
            mPeriod
        )

        // Every match calls setSelection, so with duplicate entries the last one wins; with no
        // match the new adapter keeps its default position.
        mPeriod.forEachIndexed { index, element ->
            if(TextUtils.equals(element,mSelectedPeriod)){
                val spinner = findCachedView(ViewIds.spnPeriod_bookLotteryFilter) as Spinner
                // The spinner position is one past the list index, so a period at index 0 selects
                // position 1.
                spinner.setSelection(index + 1)
            }
        }

        // Row direction with wrap lets the status chips flow onto further lines when they do not
        // fit one row.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        val recType = findCachedView(ViewIds.recType_bookLotteryFilter) as RecyclerView
        recType.layoutManager = layoutManager

        val list = ArrayList<String>().also {
            it.add(getString(R.string.all))
            it.add(getString(R.string.booking_status_success))
            it.add(getString(R.string.booking_status_failed))
            it.add(getString(R.string.booking_status_waiting))
            it.add(getString(R.string.booking_status_cancel))
        }

        (findCachedView(ViewIds.recType_bookLotteryFilter) as RecyclerView).adapter = NewsFilterAdapter(
            context!!,
            list,
            selectedStatusIndex
        )
    }

    fun onClickEvent(){

        val imvClose = findCachedView(ViewIds.imvClose_bookLotteryFilter) as ImageView
        imvClose.setOnClickListener(::onCloseClick)

        val btnOK = findCachedView(ViewIds.btnOK_bookLotteryFilter) as Button
        btnOK.setOnClickListener(::onOkClick)

        val btnReset = findCachedView(ViewIds.btnCancel_bookLotteryFilter) as Button
        btnReset.setOnClickListener(::onResetClick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before onClickEvent, and both need the inflated view, which
        // findCachedView reaches through the fragment's view.
        rootView?.run{
            initView()
            onClickEvent()
        }
    }
}
