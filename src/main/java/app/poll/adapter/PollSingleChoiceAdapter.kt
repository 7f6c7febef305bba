/*
 * Tracks the single selected answer of a poll question across a list of choice rows.
 * selectedAnswer is the only shared state: loadAnswer seeds it, and row clicks replace or clear
 * it. One watcher per holder writes the detail field's text into it when that row holds the
 * selection. After a click, every row is rebound from selectedAnswer and the listener is notified.
 */
package app.poll.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.menu.PollFormModel
import app.model.menu.SavePollBody
import com.selvefen.lottery.agent.R

class PollSingleChoiceAdapter(
    var context: Context,
    private val choices: ArrayList<PollFormModel.Choice>,
    private val listener: OnChoiceChangedListener
) : RecyclerView.Adapter<PollSingleChoiceAdapter.SingleChoiceViewHolder>() {

    /**
     * Null means no choice is picked; choiceId ties the answer to one row.
     */
    var selectedAnswer: SavePollBody.Answer? = null

    /**
     * Only the first answer of the list is used, copied into a new Answer object, so edits here
     * leave the question's list untouched. A null or empty list keeps the current selection.
     */
    fun loadAnswer(question: SavePollBody.Question?) {
        if (!question?.answerList.isNullOrEmpty()) {
            selectedAnswer = SavePollBody.Answer(
                choiceId = question!!.answerList!![0].choiceId,
                choiceText = question.answerList!![0].choiceText
            )
            notifyDataSetChanged()
        }
    }

    // Clicking the selected choice clears it; any other choice becomes the selection
    private fun onChoiceClicked(position: Int, view: View) {
        if (selectedAnswer != null && selectedAnswer!!.choiceId == choices[position].id) {
            selectedAnswer = null
        } else {
            // A fresh selection starts with the choice label as its text until this row's detail
            // field changes.
            selectedAnswer = SavePollBody.Answer(
                choiceId = choices[position].id,
                choiceText = choices[position].choice
            )
        }
        notifyDataSetChanged()
        listener.onAnswerChanged()
    }

    override fun getItemCount(): Int = choices.size

    override fun onBindViewHolder(holder: SingleChoiceViewHolder, position: Int) {
        holder.bind(position)
        holder.itemView.setOnClickListener { view ->
            onChoiceClicked(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleChoiceViewHolder {
        return SingleChoiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_poll_singlechoice, parent, false)
        )
    }

    inner class SingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val radioButton: RadioButton =
            itemView.findViewById(R.id.rdoChoice_PollSingleChoice)!!
        val moreDetail: ConstraintLayout =
            itemView.findViewById(R.id.conMoreDetail_PollSingleChoice)!!
        val detailEdit: EditText =
            itemView.findViewById(R.id.edtDetail_PollSingleChoice)!!

        fun bind(position: Int) {
            radioButton.text = choices[position].choice
            // The selected row's field gets the answer text even when the panel stays hidden for a
            // non-Other choice. setText here fires the holder's watcher, which writes the same
            // text back only when this row holds the selection.
            if (selectedAnswer?.choiceId == choices[position].id) {
                radioButton.isChecked = true
                if (choices[position].isOther) {
                    moreDetail.visibility = View.VISIBLE
                } else {
                    moreDetail.visibility = View.GONE
                }
                detailEdit.setText(selectedAnswer?.choiceText)
            } else {
                radioButton.isChecked = false
                moreDetail.visibility = View.GONE
                detailEdit.setText("")
            }
        }

        init {
            // Once per holder: a watcher added on every bind piled up, and the rebind of another
            // row then wrote its emptied field into the selected answer.
            detailEdit.addTextChangedListener(DetailTextWatcher(this@PollSingleChoiceAdapter, this))
        }

        inner class DetailTextWatcher(
            private val adapter: PollSingleChoiceAdapter,
            private val holder: SingleChoiceViewHolder
        ) :
            TextWatcher {
            /**
             * The text goes to the current selection when it is this row's choice. With no
             * selection, only the listener is notified.
             */
            override fun afterTextChanged(editable: Editable?) {
                val answer = adapter.selectedAnswer
                // adapterPosition is negative while the holder has no position, and this check
                // then skips the write instead of indexing choices with it.
                answer?.takeIf { holder.adapterPosition >= 0 && adapter.choices[holder.adapterPosition].id == it.choiceId }?.let {
                    answer.choiceText = holder.detailEdit.text.toString()
                }
                adapter.listener.onAnswerChanged()
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        }

    }

    /**
     * Both adapters call onAnswerChanged after every row click and every detail text change. In
     * this adapter, the setText calls made by bind also trigger it.
     */
    interface OnChoiceChangedListener {
        fun onAnswerChanged()
    }
}
