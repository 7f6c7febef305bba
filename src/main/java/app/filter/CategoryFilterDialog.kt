/*
 * Inflates dialog_news_filter and fills its list with a NewsFilterAdapter built from the types and
 * the current type id. On OK it reads the adapter's selectedId and passes it to the listener
 * before closing. The close icon dismisses without calling the listener.
 */
package app.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.news.model.NewsTypeModel
import app.newsfilter.NewsFilterAdapter
import com.selvefen.lottery.agent.R

/**
 * Picks one news type from the list, preselecting the current one, and reports the chosen type's
 * id on OK.
 */
class CategoryFilterDialog(
    private val selectedType: String,
    private val types: ArrayList<NewsTypeModel.Result>,
    private val listener: OnCategorySelectedListener
) : BaseDialogFragment() {

    /** The system's re-creation after a rotation or a restored process; BaseDialogFragment closes it. */
    constructor() : this("", arrayListOf(), object : OnCategorySelectedListener {
        // A no-op, so the re-created instance needs no real listener.
        override fun onCategorySelected(type: String) {}
    })

    interface OnCategorySelectedListener {
        fun onCategorySelected(type: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_news_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter holds the choice, and selectedType is only handed to it. OK reads the choice
        // back as adapter.selectedId.
        val adapter = NewsFilterAdapter(requireContext(), types, selectedType)
        view.findViewById<RecyclerView>(R.id.recNewsFilter_NewsFilter)!!.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.imvClose_NewsFilter)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnOK_NewsFilter)!!.setOnClickListener {
            // The listener is called first, while the dialog is still shown; only then does it
            // close.
            listener.onCategorySelected(adapter.selectedId)
            dismiss()
        }
    }
}
