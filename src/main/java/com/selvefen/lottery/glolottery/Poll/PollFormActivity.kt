/*
 * Runs a paged poll questionnaire: the presenter loads a form, and showPollDetail stores it and
 * shows one question at a time, located by a section cursor and a question cursor. Each question
 * appears as a single-choice list, a multi-choice list or a free-text box, chosen by its type and
 * by whether it has choices, and getCurrentAnswer reads the matching widget back into a
 * SavePollBody.Question. Next stores that answer in a per-section map and advances the cursors; on
 * the final question it flattens the map into a SavePollBody and hands it to the presenter.
 * Previous only moves the cursors back, and redisplaying a question restores its stored answer.
 * Presenter callbacks hide the loading view and show dialogs, and confirming a successful save
 * finishes the activity with RESULT_OK.
 */
package com.selvefen.lottery.glolottery.Poll

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.OneButtonDialog
import app.model.menu.PollFormModel
import app.model.menu.SavePollBody
import app.poll.PollFormPresenter
import app.poll.PollFormPresenterImpl
import app.poll.PollFormView
import app.poll.adapter.PollMultiChoiceAdapter
import app.poll.adapter.PollSingleChoiceAdapter
import app.security.AuthNavigator

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall

/**
 * Acts as the presenter's PollFormView, and as the listener the choice adapters notify when a
 * selection changes.
 */
class PollFormActivity : AppCompatActivity(), PollFormView, PollSingleChoiceAdapter.OnChoiceChangedListener {

    /**
     * Filled from the "id" intent extra in onCreate and used both to load the form and to tag the
     * submitted SavePollBody; it stays empty when no extra is given.
     */
    private var pollId: String = ""
    private var pollForm: PollFormModel.Result? = null
    private var presenter: PollFormPresenter? = null
    /**
     * sectionIndex and pollIndex together index sectionData and then listData, and every display
     * and answer read uses them as the current position.
     */
    private var sectionIndex: Int = 0
    private var pollIndex: Int = 0
    /**
     * Maps section id to question id to the saved answer; it stays null until goNext first stores
     * an answer.
     */
    private var answers: HashMap<String, HashMap<String, SavePollBody.Question>>? = null

    private var backButton: ImageView? = null
    private var titleText: TextView? = null
    private var closeButton: ImageView? = null
    private var actionBar: RelativeLayout? = null
    private var sectionProgress: ProgressBar? = null
    private var sectionCount: TextView? = null
    private var sectionName: TextView? = null
    private var sectionDetail: TextView? = null
    private var headerLayout: ConstraintLayout? = null
    private var questionTitle: TextView? = null
    private var requiredStar: TextView? = null
    private var captionText: TextView? = null
    private var detailEdit: EditText? = null
    private var moreDetailLayout: ConstraintLayout? = null
    private var choiceRecycler: RecyclerView? = null
    private var footerLayout: ConstraintLayout? = null
    private var nextButton: TextView? = null
    private var prevButton: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var formLayout: ConstraintLayout? = null
    private var loadingView: LoadingViewSmall? = null

    /**
     * Called by the choice adapters and by the free-text watcher, so Next is enabled only while
     * the widget holds an acceptable answer.
     */
    override fun onAnswerChanged() {
        nextButton?.isEnabled = hasCurrentAnswer()
    }

    /**
     * Returns null when nothing has been saved; otherwise it builds one Section per stored section
     * id. Sections and questions come out in HashMap iteration order, not in form order.
     */
    private fun collectAnswers(): SavePollBody? {
        val saved = answers ?: return null
        val sectionList = ArrayList<SavePollBody.Section>()
        for (sectionId in saved.keys) {
            val questionList = ArrayList<SavePollBody.Question>()
            // The key comes from saved.keys, so this lookup finds the inner map.
            val questionMap = saved[sectionId]!!
            for (questionId in questionMap.keys) {
                questionMap[questionId]?.let { questionList.add(it) }
            }
            sectionList.add(SavePollBody.Section(questionList, sectionId))
        }
        return SavePollBody(sectionList, pollId)
    }

    /**
     * Creates the outer and inner maps on demand and keeps one answer per question id, so
     * revisiting a question and pressing Next again replaces its earlier answer.
     */
    private fun saveAnswer(sectionId: String, question: SavePollBody.Question) {
        if (answers == null) {
            answers = HashMap()
        }

        answers?.let {
            if (it[sectionId] == null) {
                it[sectionId] = HashMap()
            }
            if (it.get(sectionId)!!.get(question.questionId) != null) {
                it.get(sectionId)!!.remove(question.questionId)
            }
            it.get(sectionId)!!.put(question.questionId, question)
        }
    }

    /**
     * Returns the answer to send for the current question, or null when Next must stay blocked. A
     * required question with no input gives null, and an optional one with no input gives a
     * Question with an empty answer list.
     */
    private fun getCurrentAnswer(): SavePollBody.Question? {
        val form = pollForm ?: return null
        val poll = form.sectionData[sectionIndex].listData[pollIndex]
        when {
            poll.type == 1 -> {
                // The cast relies on showCurrentQuestion having installed a single-choice adapter
                // for this type-1 question.
                val adapter = choiceRecycler?.adapter as PollSingleChoiceAdapter
                val selectedAnswer = adapter.selectedAnswer
                val choice = findChoice(selectedAnswer, poll)
                if (selectedAnswer != null) {
                    // An "other" choice counts only once text has been typed for it. For example,
                    // selecting "other" and leaving it blank returns null.
                    if (choice != null && choice.isOther) {
                        if (selectedAnswer.choiceText.isNotEmpty()) {
                            return SavePollBody.Question(ArrayList<SavePollBody.Answer>().apply { add(selectedAnswer) }, poll.id)
                        }
                        return null
                    }
                    return SavePollBody.Question(ArrayList<SavePollBody.Answer>().apply { add(selectedAnswer) }, poll.id)
                }
                return if (poll.isRequired) null else SavePollBody.Question(ArrayList(), poll.id)
            }
            poll.type == 2 -> {
                // Multi-choice questions are read from the PollMultiChoiceAdapter that
                // showCurrentQuestion sets up for questions with choices whose type is not 1.
                val adapter = choiceRecycler?.adapter as PollMultiChoiceAdapter
                val answerList = ArrayList<SavePollBody.Answer>()
                return if (adapter.selectedAnswers.isNotEmpty()) {
                    answerList.addAll(adapter.selectedAnswers)
                    // isOtherAnswerMissing returns true when the selection is acceptable, so a
                    // true result yields the Question and a blank "other" entry yields null.
                    if (isOtherAnswerMissing(adapter.selectedAnswers, poll)) {
                        SavePollBody.Question(answerList, poll.id)
                    } else {
                        null
                    }
                } else {
                    if (poll.isRequired) null else SavePollBody.Question(ArrayList(), poll.id)
                }
            }
            else -> {
                // Free-text questions store the typed text as the choiceText of a single Answer,
                // and showCurrentQuestion reads it back from answerList[0].
                val detailText = detailEdit?.text.toString()
                return if (detailText.isNotEmpty()) {
                    val answerList = ArrayList<SavePollBody.Answer>()
                    answerList.add(SavePollBody.Answer("", detailText))
                    SavePollBody.Question(answerList, poll.id)
                } else {
                    if (poll.isRequired) null else SavePollBody.Question(ArrayList(), poll.id)
                }
            }
        }
    }

    /**
     * Matches the selected answer's choiceId against the question's choices; it returns null for a
     * null answer or when no id matches.
     */
    private fun findChoice(answer: SavePollBody.Answer?, question: PollFormModel.Data): PollFormModel.Choice? {
        for (choice in question.choiceList!!) {
            if (answer != null && choice.id == answer.choiceId) {
                return choice
            }
        }
        return null
    }

    /**
     * Hides the spinner before handing the error code and message to AuthNavigator.
     */
    override fun showLoginError(message: String, errorCode: Int) {
        loadingView?.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, errorCode, message)
    }

    /**
     * The only button both closes the dialog and finishes the activity, so a presenter error from
     * this path ends the form.
     */
    override fun showError(message: String) {
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener(View.OnClickListener { onExitConfirmed(dialog, it) })
        dialog.show()
    }

    /**
     * Shows the thank-you text resource instead of the message argument; confirming returns
     * RESULT_OK to the caller.
     */
    override fun showSaveSuccess(message: String) {
        val dialog = OneButtonDialog(this)
        dialog.setMessageResId(R.string.thx_survey)
        dialog.setPrimaryButtonText(R.string.save)
        dialog.setPrimaryClickListener(View.OnClickListener { onSaveConfirmed(dialog, it) })
        dialog.show()
    }

    override fun forceLogout(message: String) {
    }

    /**
     * Binds every view field, so it must run before onClickEvent or any display method touches
     * them.
     */
    override fun initView() {
        backButton = findViewById<ImageView?>(R.id.imvBack_PollFormAct)
        titleText = findViewById<TextView?>(R.id.txvTitleActionBar_PollFormAct)
        closeButton = findViewById<ImageView?>(R.id.imvBack_PollFormAct2)
        actionBar = findViewById<RelativeLayout?>(R.id.rlyActionBar_PollFormAct)
        sectionProgress = findViewById<ProgressBar?>(R.id.progressSection_PollFormAct)
        sectionCount = findViewById<TextView?>(R.id.txvSectionCount_PollFormAct)
        sectionName = findViewById<TextView?>(R.id.txvSectionName_PollFormAct)
        sectionDetail = findViewById<TextView?>(R.id.txvSectionDetail_PollFormAct)
        headerLayout = findViewById<ConstraintLayout?>(R.id.constraintLayout6)
        questionTitle = findViewById<TextView?>(R.id.txvTitle_PollFormAct)
        requiredStar = findViewById<TextView?>(R.id.txvStar_PollFormAct)
        captionText = findViewById<TextView?>(R.id.textView64)
        detailEdit = findViewById<EditText?>(R.id.edtDetail_PollFormAct)
        moreDetailLayout = findViewById<ConstraintLayout?>(R.id.conMoreDetail_PollFormAct)
        choiceRecycler = findViewById<RecyclerView?>(R.id.recChoice_PollFormAct)
        footerLayout = findViewById<ConstraintLayout?>(R.id.constraintLayout7)
        nextButton = findViewById<TextView?>(R.id.txvNext_PollFormAct)
        prevButton = findViewById<TextView?>(R.id.txvPrev_PollFormAct)
        bottomLayout = findViewById<ConstraintLayout?>(R.id.constraintLayout8)
        formLayout = findViewById<ConstraintLayout?>(R.id.conForm_PollFormAct)
        loadingView = findViewById<LoadingViewSmall?>(R.id.loading_PollFormAct)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        questionTitle?.let {
            // Caps the question title 150 pixels short of the screen width. For example, a
            // 1080-pixel-wide display gives a maxWidth of 930.
            it.maxWidth = screenWidth - 150
        }
    }

    /**
     * Resets both cursors to the first question of the first section each time a form arrives,
     * including after a reload.
     */
    override fun showPollDetail(pollForm: PollFormModel.Result) {
        loadingView?.visibility = View.GONE
        formLayout?.visibility = View.VISIBLE
        this.pollForm = pollForm
        if (pollForm != null) {
            sectionIndex = 0
            pollIndex = 0
            titleText?.text = pollForm.typeName
            showCurrentQuestion()
        }
    }

    /**
     * Redraws the header, question text, input widget and Next label for the current cursor
     * position, then re-evaluates whether Next is enabled.
     */
    private fun showCurrentQuestion() {
        pollForm?.let {
            val question = it.sectionData[sectionIndex].listData[pollIndex]
            // The progress bar counts questions within the current section. For example, the
            // second of five questions gives max 5 and progress 2, and the counter reads "2/5".
            sectionProgress?.max = it.sectionData[sectionIndex].listData.size
            sectionProgress?.progress = pollIndex + 1
            sectionCount?.text = "${pollIndex + 1}/${it.sectionData[sectionIndex].listData.size}"
            // For the first of three sections this builds the section string, then " 1/3 ", then
            // the section name.
            sectionName?.text = getString(R.string.section) + " " + (sectionIndex + 1) + "/" + it.sectionData.size + " " + it.sectionData[sectionIndex].sectionName
            sectionDetail?.text = it.sectionData[sectionIndex].sectionDetail
            questionTitle?.text = "${pollIndex + 1}. ${question.title}"

            if (question.isRequired) {
                requiredStar?.visibility = View.VISIBLE
            } else {
                requiredStar?.visibility = View.GONE
            }

            // A choice list selects a recycler-based widget; a null list selects the free-text box
            // instead.
            if (question.choiceList != null) {
                choiceRecycler?.layoutManager = LinearLayoutManager(this)
                if (question.type == 1) {
                    choiceRecycler?.adapter = PollSingleChoiceAdapter(this, question.choiceList, this)
                    // Adapters are recreated on every display, so a previously saved answer for
                    // this section and question is loaded back into the new adapter.
                    if (answers?.containsKey(it.sectionData[sectionIndex].sectionId) == true && answers?.get(it.sectionData[sectionIndex].sectionId)?.containsKey(question.id) == true) {
                        (choiceRecycler?.adapter as PollSingleChoiceAdapter).loadAnswer(answers?.get(it.sectionData[sectionIndex].sectionId)?.get(question.id))
                    }
                } else {
                    choiceRecycler?.adapter = PollMultiChoiceAdapter(this, question.choiceList, this)
                    if (answers?.containsKey(it.sectionData[sectionIndex].sectionId) == true && answers?.get(it.sectionData[sectionIndex].sectionId)?.containsKey(question.id) == true) {
                        (choiceRecycler?.adapter as PollMultiChoiceAdapter).loadAnswers(answers?.get(it.sectionData[sectionIndex].sectionId)?.get(question.id))
                    }
                }
                moreDetailLayout?.visibility = View.GONE
                choiceRecycler?.visibility = View.VISIBLE
            } else {
                // Clears the box before restoring, so text from a previous free-text question does
                // not carry over.
                detailEdit?.setText("")
                moreDetailLayout?.visibility = View.VISIBLE
                choiceRecycler?.visibility = View.GONE
                if (answers?.containsKey(it.sectionData[sectionIndex].sectionId) == true && answers?.get(it.sectionData[sectionIndex].sectionId)?.containsKey(question.id) == true) {
                    if (answers?.get(it.sectionData[sectionIndex].sectionId)?.get(question.id)?.answerList?.isNotEmpty() == true) {
                        detailEdit?.setText(answers?.get(it.sectionData[sectionIndex].sectionId)?.get(question.id)?.answerList!![0].choiceText)
                    }
                }
                // Each text change re-runs onAnswerChanged, so typing into a required field
                // enables Next.
                detailEdit?.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        onAnswerChanged()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }

            // On the very last question of the last section, Next shows the finish label, and
            // goNext submits at this position.
            if (it.sectionData.lastIndex == sectionIndex && it.sectionData.last().listData.lastIndex == pollIndex) {
                nextButton?.text = getString(R.string.finnish)
            } else {
                nextButton?.text = getString(R.string.next_page)
            }
        }
        // Runs even when no form is loaded; getCurrentAnswer then returns null and Next stays
        // disabled.
        nextButton?.isEnabled = hasCurrentAnswer()
    }

    // Returns false when the selected "other" choice has no text, true otherwise.
    private fun isOtherAnswerMissing(answers: ArrayList<SavePollBody.Answer>, question: PollFormModel.Data): Boolean {
        // Remembers the id of the last choice flagged isOther; the loop below checks whether a
        // selected answer with that id has blank text.
        var otherId: String? = null
        for (i in question.choiceList!!.indices) {
            if (question.choiceList.get(i).isOther) {
                otherId = question.choiceList.get(i).id
            }
        }
        for (x in answers.indices) {
            if (otherId == answers[x].choiceId) {
                val answer = answers[x]
                if (answer.choiceText.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Used by the error dialog: it dismisses the dialog and then closes the activity without
     * setting a result.
     */
    private fun onExitConfirmed(dialog: OneButtonDialog, view: View) {
        dialog.dismiss()
        finish()
    }

    /**
     * Dismisses the success dialog and reports RESULT_OK before finishing.
     */
    private fun onSaveConfirmed(dialog: OneButtonDialog, view: View) {
        dialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    private fun onNextClicked(view: View) {
        goNext()
    }

    private fun onPrevClicked(view: View) {
        goPrevious()
    }

    /**
     * Validates and stores the current answer before moving, so Next never advances past a
     * question with an unacceptable answer.
     */
    private fun goNext() {
        pollForm?.let {
            if (pollIndex >= 0 && sectionIndex >= 0) {
                val currentAnswer = getCurrentAnswer()
                if (currentAnswer != null) {
                    saveAnswer(it.sectionData[sectionIndex].sectionId, currentAnswer)
                    // At the last question of the last section the stored answers are submitted
                    // instead of advancing.
                    if (sectionIndex >= it.sectionData.lastIndex && pollIndex >= it.sectionData[sectionIndex].listData.lastIndex) {
                        submitPoll()
                        return
                    }
                    // Steps across section boundaries. For example, with sections of 3 and 2
                    // questions, Next at section 0, question 2 moves to section 1, question 0.
                    if (pollIndex >= it.sectionData[sectionIndex].listData.lastIndex) {
                        pollIndex = 0
                        sectionIndex += 1
                    } else {
                        pollIndex += 1
                    }
                    showCurrentQuestion()
                } else {
                    // A null answer produces a prompt dialog with no listener, and the cursors do
                    // not move.
                    val dialog = OneButtonDialog(this)
                    dialog.setMessageResId(R.string.please_select_servey)
                    dialog.show()
                }
            }
        }
    }

    /**
     * Does nothing on the first question of the first section. Moving back does not save the
     * current answer, so unsaved input on the question being left is dropped.
     */
    private fun goPrevious() {
        pollForm?.let {
            if (pollIndex != 0 || sectionIndex != 0) {
                // Within a section it steps back one question; at a section's first question it
                // jumps to the last question of the previous section.
                if (pollIndex != 0 || sectionIndex <= 0) {
                    pollIndex -= 1
                } else {
                    sectionIndex -= 1
                    pollIndex = it.sectionData[sectionIndex].listData.lastIndex
                }
                showCurrentQuestion()
            }
        }
    }

    /**
     * Builds the full answer and discards it, so it shares every rule in getCurrentAnswer.
     */
    private fun hasCurrentAnswer(): Boolean = getCurrentAnswer() != null

    /**
     * Shows the spinner only when collectAnswers has something to send; the presenter's reply
     * later arrives through showSaveSuccess, showError, onError or showLoginError.
     */
    private fun submitPoll() {
        val body = collectAnswers()
        if (body != null) {
            loadingView?.visibility = View.VISIBLE
            presenter?.savePollForm(body)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK: request code 102 reloads the form with the spinner showing, and
        // 101 repeats the submission.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                102 -> presenter?.let {
                    loadingView?.visibility = View.VISIBLE
                    formLayout?.visibility = View.GONE
                    it.loadPollDetail(pollId)
                }
                101 -> submitPoll()
            }
        }
    }

    /**
     * The close button is bound in initView but gets no listener here.
     */
    override fun onClickEvent() {
        backButton?.setOnClickListener(View.OnClickListener { onBackClicked(it) })
        nextButton?.setOnClickListener(View.OnClickListener { onNextClicked(it) })
        prevButton?.setOnClickListener(View.OnClickListener { onPrevClicked(it) })
    }

    /**
     * Views and click listeners are set up before the presenter exists, so the first callbacks
     * find their views bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll_servey)
        initView()
        onClickEvent()
        presenter = PollFormPresenterImpl(this, this)
        val extraId = intent.getStringExtra("id")
        // Without a non-empty "id" extra no form is loaded, and pollForm stays null, so navigation
        // does nothing.
        if (extraId != null && extraId.isNotEmpty()) {
            presenter?.let {
                loadingView?.visibility = View.VISIBLE
                formLayout?.visibility = View.GONE
                this.pollId = intent.getStringExtra("id") ?: ""
                it.loadPollDetail(pollId)
            }
        }
    }

    /**
     * Hides the spinner and shows a close-only dialog without a listener, leaving the user on the
     * current form.
     */
    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.show()
    }

    companion object
}
