/*
 * Describes the JSON of one reserve-history detail response so Gson can fill it by the
 * @SerializedName keys. It holds a status block and a single result object. That result carries
 * header fields and a list of bookings, and each class only holds data.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReserveHistoryDetailModel(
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

    /**
     * Gson matches keys case-sensitively, so the bookings must arrive under the capitalised key
     * "Booking". bookNo and setNo must be JSON numbers to fill their Int fields.
     */
    data class Result(
        @SerializedName("Booking")
        val booking: List<Booking>,
        @SerializedName("assignName")
        val assignName: String,
        @SerializedName("bookNo")
        val bookNo: Int,
        @SerializedName("payDate")
        val payDate: String,
        @SerializedName("payment")
        val payment: String,
        @SerializedName("periodDate")
        val periodDate: String,
        @SerializedName("setNo")
        val setNo: Int,
        @SerializedName("trackingNo")
        val trackingNo: String
    ) {
        /**
         * Here lotteryType is an Int, unlike the String read for the same key in
         * ReserveHistoryListModel.
         */
        data class Booking(
            @SerializedName("label")
            val label: List<String>,
            @SerializedName("lotteryType")
            val lotteryType: Int,
            @SerializedName("number")
            val number: List<String>,
            @SerializedName("set")
            val set: String
        )
    }
}
