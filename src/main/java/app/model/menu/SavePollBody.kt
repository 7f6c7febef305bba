/*
 * Carries answers to a poll in the same section, question and choice nesting the poll response
 * uses, tied back to it by sectionId, questionId and choiceId.
 */
package app.model.menu

import com.google.gson.annotations.SerializedName

data class SavePollBody (
    @SerializedName("sectionList")
    val sectionList: ArrayList<Section>,
    @SerializedName("typeId")
    val typeId: String
){
    data class Section (
    @SerializedName("questionList")
    val questionList: ArrayList<Question>,
    @SerializedName("sectionId")
    val sectionId: String
)

    data class Question (
    @SerializedName("answerList")
    val answerList: ArrayList<Answer>,
    @SerializedName("questionId")
    val questionId: String
)

    /**
     * choiceText is a var, so it can be set after the Answer is built.
     */
    data class Answer (
    @SerializedName("choiceId")
    val choiceId: String,

    @SerializedName("choiceText")
    var choiceText: String
)

}
