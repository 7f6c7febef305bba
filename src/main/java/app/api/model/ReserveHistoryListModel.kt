/*
 * Maps a reserve-history list response through Gson. Its status block has the same five keys as
 * the detail model, but result is a JSON array whose items each summarise one entry.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReserveHistoryListModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: List<Result>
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

    /**
     * Keys follow the server's own casing, such as "BooksNumber". lotteryType is read as a String
     * here.
     */
    data class Result(
        @SerializedName("BooksNumber")
        val booksNumber: Int,
        @SerializedName("lotteryType")
        val lotteryType: String,
        @SerializedName("payDate")
        val payDate: String,
        @SerializedName("trackingNo")
        val trackingNo: String,
        @SerializedName("periodDate")
        val periodDate: String,
        @SerializedName("set")
        val set: String
    )
}
