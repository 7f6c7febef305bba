/*
 * Keeps a poll question's multi-choice answers in step with a list of choice rows. The adapter
 * owns selectedAnswers, a list of answers keyed by choice id. Row clicks toggle entries in it, the
 * detail field of an Other row edits their text, and each bind redraws its row from it. Every
 * click rebinds all rows with notifyDataSetChanged and then calls the shared listener, so the host
 * can read selectedAnswers again.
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

class PollMultiChoiceAdapter(
    var context: Context,
    private val choices: ArrayList<PollFormModel.Choice>,
    private val listener: PollSingleChoiceAdapter.OnChoiceChangedListener
) :
    RecyclerView.Adapter<PollMultiChoiceAdapter.ChoiceViewHolder>() {

    /**
     * New answers are appended, so after loading, the order is the order of clicks.
     */
    var selectedAnswers: ArrayList<SavePollBody.Answer> = ArrayList()

    /**
     * A null or empty answer list leaves the current selection alone. Otherwise the question's own
     * list is taken by reference, so later toggles and text edits change that answerList directly.
     */
    fun loadAnswers(question: SavePollBody.Question?) {
        if (!question?.answerList.isNullOrEmpty()) {
            selectedAnswers = question!!.answerList!!
            notifyDataSetChanged()
        }
    }

    // Toggles the clicked choice: drops its existing answer, and adds one if it was unchecked
    private fun onChoiceClicked(position: Int, holder: ChoiceViewHolder, view: View) {
        if (selectedAnswers.isNotEmpty()) {
            // If several answers share this choice id, the last match wins. Example: with answers
            // for ids 3 and 7 and a click on the checked row with id 7, index becomes 1 and that
            // answer is removed; because the box was checked, nothing is added back.
            var index = -1
            for (i in selectedAnswers.indices) {
                if (selectedAnswers[i].choiceId == choices[position].id) {
                    index = i
                }
            }
            if (index != -1) {
                selectedAnswers.removeAt(index)
            }
        }
        // The box still shows its state from before the click, so an unchecked row gets a new
        // answer carrying whatever the detail field holds.
        if (!holder.radioButton.isChecked) {
            selectedAnswers.add(
                SavePollBody.Answer(
                    choiceId = choices[position].id,
                    choiceText = holder.detailEdit.text.toString()
                )
            )
        }
        // Rebinding every row redraws the checks and the detail panels from selectedAnswers before
        // the host is told.
        notifyDataSetChanged()
        listener.onAnswerChanged()
    }

    override fun getItemCount(): Int = choices.size

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        holder.bind(position)
        holder.itemView.setOnClickListener { view ->
            onChoiceClicked(position, holder, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        return ChoiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_poll_multichoice, parent, false)
        )
    }

    inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val radioButton: RadioButton =
            itemView.findViewById(R.id.rdoChoice_PollSingleChoice)!!
        val moreDetail: ConstraintLayout =
            itemView.findViewById(R.id.conMoreDetail_PollSingleChoice)!!
        val detailEdit: EditText =
            itemView.findViewById(R.id.edtDetail_PollSingleChoice)!!
        private var detailWatcher: TextWatcher? = null

        fun bind(position: Int) {
            // The previous bind's watcher is dropped first. The field then has one watcher, and
            // the setText calls below fire none, so stored answer text is not overwritten while
            // the row is redrawn.
            detailWatcher?.let { detailEdit.removeTextChangedListener(it) }
            radioButton.text = choices[position].choice
            var selectedAnswer: SavePollBody.Answer? = null
            if (selectedAnswers.isNotEmpty()) {
                for (i in selectedAnswers.indices) {
                    if (selectedAnswers[i].choiceId == choices[position].id) {
                        selectedAnswer = selectedAnswers[i]
                    }
                }
            }
            if (selectedAnswer != null) {
                radioButton.isChecked = true
                // Only an Other choice shows the detail panel and its stored text; any other
                // checked choice gets an empty, hidden field.
                if (choices[position].isOther) {
                    moreDetail.visibility = View.VISIBLE
                    detailEdit.setText(selectedAnswer.choiceText)
                } else {
                    moreDetail.visibility = View.GONE
                    detailEdit.setText("")
                }
            } else {
                radioButton.isChecked = false
                moreDetail.visibility = View.GONE
                detailEdit.setText("")
            }
            val watcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = detailEdit.text
                    // An emptied field keeps the last non-empty text in the answer, yet the
                    // listener is still notified. With no answer for this row's choice id, nothing
                    // is stored.
                    if (text.length > 0) {
                        if (selectedAnswers.lastIndex >= 0) {
                            for (i in 0..selectedAnswers.lastIndex) {
                                if (selectedAnswers[i].choiceId == choices[position].id) {
                                    selectedAnswers[i].choiceText = detailEdit.text.toString()
                                }
                            }
                        }
                    }
                    listener.onAnswerChanged()
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
            }
            detailWatcher = watcher
            detailEdit.addTextChangedListener(watcher)
        }
    }
}
