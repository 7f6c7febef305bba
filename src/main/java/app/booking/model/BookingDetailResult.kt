/*
 * Describes a booking detail response as Gson maps it: a status envelope plus the booking result,
 * each field bound to its JSON key by SerializedName.
 */
package app.booking.model

import com.google.gson.annotations.SerializedName

data class BookingDetailResult(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    /**
     * Every field here is text, including the code and status.
     */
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
     * Money fields are doubles except amount, which is an integer, and status is numeric here
     * unlike the text status in ResponseStatus; cardNo and lotteryDate read the snake_case keys
     * card_no and lottery_date.
     */
    data class Result(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("card_no")
        val cardNo: String,
        @SerializedName("date")
        val date: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("lottery_date")
        val lotteryDate: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("payBefore")
        val payBefore: String,
        @SerializedName("priceOther")
        val priceOther: Double,
        @SerializedName("pricePerUnit")
        val pricePerUnit: Double,
        @SerializedName("qrCode")
        val qrCode: String,
        @SerializedName("refCode")
        val refCode: String,
        @SerializedName("remainingTime")
        val remainingTime: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("total")
        val total: Double
    )
}
