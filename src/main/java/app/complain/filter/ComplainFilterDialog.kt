/*
 * Shows a filter dialog with two spinners, one for complaint status and one for complaint type. It
 * preselects the entries whose ids match the given values and sends the chosen ids to the Listener
 * when OK is tapped. onCreateView inflates the themed layout into rootView. onViewCreated then
 * calls initView to fill the spinners and onClickEvent to wire the buttons. The constructor
 * arguments are kept as fields and read in those steps.
 */
package app.complain.filter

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
import app.complain.adapter.ComplainStatusAdapter
import app.complain.adapter.ComplainTypeAdapter
import app.complain2.ComplainMasterDataModel
import app.base.BaseDialogFragment
import app.ui.ids.ViewIds
import com.selvefen.lottery.agent.R

class ComplainFilterDialog(

    private val context: Context,
    private val statusTypes: ArrayList<ComplainMasterDataModel.Type>,
    private val complainTypes: ArrayList<ComplainMasterDataModel.Type>,
    private val selectedStatus: String,
    private val selectedType: String,
    private val listener: Listener

) : BaseDialogFragment() {

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this(ContextWrapper(null), arrayListOf(), arrayListOf(), "", "", object : Listener {
        override fun onFilterSelected(typeStatus: String, complainType: String) {}
    })

    /**
     * Holds the inflated layout; onViewCreated fills and wires the views only while this is
     * non-null.
     */
    var rootView: View? = null

    interface Listener {
        fun onFilterSelected(typeStatus: String, complainType: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cloning the inflater with an AppTheme wrapper inflates the layout under that theme,
        // whatever theme the host uses.
        val contextThemeWrapper: Context = ContextThemeWrapper(requireContext(), R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        rootView = localInflater.inflate(R.layout.dialog_complain_filter, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initView() {
        requireView().findViewById<Spinner>(ViewIds.spnType_complainFilter)!!.adapter = ComplainTypeAdapter(context, complainTypes)
        requireView().findViewById<Spinner>(ViewIds.spnStatus_complainFilter)!!.adapter = ComplainStatusAdapter(context, statusTypes)
        // Each matching id calls setSelection, so the last match wins. For example, ids A, B, B
        // with selectedStatus B select index 2. With no match the spinner keeps its default
        // position.
        statusTypes.forEachIndexed { index, dataType ->
            if(TextUtils.equals(dataType.id, selectedStatus)) {
                requireView().findViewById<Spinner>(ViewIds.spnStatus_complainFilter)!!.setSelection(index)
            }
        }
        complainTypes.forEachIndexed { index, dataType ->
            if(TextUtils.equals(dataType.id, selectedType)) {
                requireView().findViewById<Spinner>(ViewIds.spnType_complainFilter)!!.setSelection(index)
            }
        }
    }

    fun onClickEvent() {
        requireView().findViewById<ImageView>(ViewIds.imvClose_complainFilter)!!.setOnClickListener(this::onCloseClick)
        requireView().findViewById<Button>(ViewIds.btnOK_complainFilter)!!.setOnClickListener(this::onConfirmClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Reads the spinners' current items rather than the preselected values, so the listener gets
     * whatever the user left selected.
     */
    private fun onConfirmClick(view: View) {
        val chosenStatus = requireView().findViewById<Spinner>(ViewIds.spnStatus_complainFilter)!!.selectedItem as ComplainMasterDataModel.Type
        val chosenType = requireView().findViewById<Spinner>(ViewIds.spnType_complainFilter)!!.selectedItem as ComplainMasterDataModel.Type
        // The listener is called before dismiss, while the dialog's views still exist.
        listener.onFilterSelected(chosenStatus.id, chosenType.id)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(rootView != null) {
            initView()
            onClickEvent()
        }
    }
}
