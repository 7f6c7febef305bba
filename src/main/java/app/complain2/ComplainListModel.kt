/*
 * Gson maps a complaint-list response onto these classes: a response status plus an array of
 * complaint rows, with each JSON key fixed by its @SerializedName string.
 */
package app.complain2

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class ComplainListModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,

    @SerializedName("result")
    val result: ArrayList<Result>
) {
    /**
     * One complaint row; status and type each come as an id plus a display name, all strings.
     */
    data class Result(
        @SerializedName("complainNo")
        val complainNo: String,

        @SerializedName("date")
        val date: String,

        @SerializedName("id")
        val id: String,

        @SerializedName("statusId")
        val statusId: String,

        @SerializedName("statusName")
        val statusName: String,

        @SerializedName("typeId")
        val typeId: String,

        @SerializedName("typeName")
        val typeName: String
    )
}
