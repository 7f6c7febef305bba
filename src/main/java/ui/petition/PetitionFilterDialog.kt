/*
 * Shows a filter dialog for petitions with a status spinner and a request-type spinner, filled
 * from the lists passed in. onCreateView inflates the layout under the app theme. onViewCreated
 * then fills the spinners, selects the entries whose ids match the current selection, and attaches
 * the close and OK handlers. OK reports the ids of the chosen items to the listener. Every view is
 * found through a cache keyed by resource id, which is emptied in onDestroyView.
 */
package ui.petition

import android.content.Context
import android.content.ContextWrapper
import app.base.BaseDialogFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import app.api.model.PetitionFilterModel
import app.lottery.ui.LotteryTypeAdapter
import app.lottery.ui.SpinnerItemAdapter
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R

class PetitionFilterDialog(
    var mContext: Context,
    var mStatusType: ArrayList<PetitionFilterModel.Result.StatusType>,
    var mRequestType: ArrayList<PetitionFilterModel.Result.RequestType>,
    var mSelectedStatus: String,
    var mSelectedType: String,
    var mListener: OnFilterSelectedListener
) : BaseDialogFragment() {


    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(ContextWrapper(null), arrayListOf(), arrayListOf(), "", "", object : OnFilterSelectedListener {
        override fun onFilterApplied(status: String, requestType: String) {}
    })

    private var rootView: View? = null
    /**
     * Holds views from the current view tree only. It must be cleared when that tree is destroyed,
     * or a re-created dialog would get back views that are no longer attached.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    interface OnFilterSelectedListener {
        fun onFilterApplied(status: String, requestType: String)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through an activity context wrapped with AppTheme styles the layout with the
        // app theme instead of the dialog's own theme.
        val contextThemeWrapper =
            ContextThemeWrapper(requireActivity(), R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        rootView = localInflater.inflate(R.layout.dialog_petition_filter, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns null when there is no view yet or the id isn't in it. A null result is not cached,
     * so a later call looks again. Callers cast the result straight to a type, so a missing id
     * throws there.
     */
    fun findCachedView(resId: Int): View? {
        var cached = viewCache[resId]
        if (cached == null) {
            cached = view?.findViewById<View>(resId) ?: return null
            viewCache[resId] = cached
        }
        return cached
    }

    fun initView() {
        (findCachedView(ViewIds.spnPetitionType_petitionFilter) as Spinner).adapter = LotteryTypeAdapter(mContext, mRequestType)
        (findCachedView(ViewIds.spnPetitionStatus_petitionFilter) as Spinner).adapter = SpinnerItemAdapter(mContext, mStatusType)

        // Neither loop breaks, so if several entries share the selected id the last one wins. With
        // no match the spinner keeps its default position.
        for (i in 0 until mStatusType.size) {
            if (TextUtils.equals(mStatusType[i].id, mSelectedStatus)) {
                (findCachedView(ViewIds.spnPetitionStatus_petitionFilter) as Spinner).setSelection(i)
            }
        }

        for (i in 0 until mRequestType.size) {
            if (TextUtils.equals(mRequestType[i].id, mSelectedType)) {
                (findCachedView(ViewIds.spnPetitionType_petitionFilter) as Spinner).setSelection(i)
            }
        }

    }

    fun onClickEvent() {
        (findCachedView(ViewIds.imvClose_petitionfilter) as ImageView).setOnClickListener { v -> onCloseClicked(v) }
        (findCachedView(ViewIds.btnOK_petitionFilter) as Button).setOnClickListener { v -> onOkClicked(v) }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filling and wiring happen only once this fragment has inflated its own layout.
        if (rootView != null) {
            initView()
            onClickEvent()
        }
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onOkClicked(v: View) {
        val status = (findCachedView(ViewIds.spnPetitionStatus_petitionFilter) as Spinner).selectedItem as PetitionFilterModel.Result.StatusType
        val type = (findCachedView(ViewIds.spnPetitionType_petitionFilter) as Spinner).selectedItem as PetitionFilterModel.Result.RequestType
        // Only the ids of the chosen status and request type are passed on, not the objects
        // themselves.
        mListener.onFilterApplied(status.id, type.id)
        dismiss()
    }

}
