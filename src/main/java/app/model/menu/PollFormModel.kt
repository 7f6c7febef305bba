/*
 * Describes the JSON of a poll response as Gson reads it: a status block plus a result that nests
 * sections, each section its questions, and each question its choices. Every property takes its
 * JSON key from @SerializedName, so renaming a Kotlin property leaves parsing unchanged, while
 * editing an annotation string changes which key is read.
 */
package app.model.menu

import com.google.gson.annotations.SerializedName

data class PollFormModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    data class ResponseStatus(
        @SerializedName("code")
        val code: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("messageType")
        val messageType: String,
        @SerializedName("operation")
        val operation: String,
        @SerializedName("status")
        val status: String
    )

    data class Result(
        @SerializedName("detailPoll")
        val detailPoll: String,
        @SerializedName("sectionData")
        val sectionData: List<SectionData>,
        @SerializedName("titlePoll")
        val titlePoll: String,
        @SerializedName("typeName")
        val typeName: String
    )

    data class SectionData(
        @SerializedName("listData")
        val listData: ArrayList<Data>,
        @SerializedName("sectionDetail")
        val sectionDetail: String,
        @SerializedName("sectionName")
        val sectionName: String,
        @SerializedName("sectionNo")
        val sectionNo: Int,
        @SerializedName("sectionId")
        val sectionId : String,



    )

    /**
     * The JSON key questionId is read into the property id, and the question kind arrives as an
     * Int in type.
     */
    data class Data(
        @SerializedName("choiceList")
        val choiceList: ArrayList<Choice>,
        @SerializedName("questionId")
        val id: String,
        @SerializedName("isRequired")
        val isRequired: Boolean,
        @SerializedName("order")
        val order: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: Int,
    )

    /**
     * Likewise the JSON key choiceId is read into the property id.
     */
    data class Choice(
        @SerializedName("choice")
        val choice: String,
        @SerializedName("choiceId")
        val id: String,
        @SerializedName("isOther")
        val isOther: Boolean
    )
}
