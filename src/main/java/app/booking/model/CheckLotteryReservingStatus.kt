/*
 * Gson-mapped response for a lottery reserving status check: a shared ResponseStatus plus a nested
 * Result, with each JSON key given by its SerializedName annotation.
 */
package app.booking.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class CheckLotteryReservingStatus(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {
    /**
     * Booking and pickup windows stay plain strings, unparsed; status is the only var, so it alone
     * can change after Gson builds the object.
     */
    data class Result(
        @SerializedName("amount") val amount: Int,
        @SerializedName("detail") val detail: String,
        @SerializedName("periodList") val periodList: ArrayList<String>,
        @SerializedName("bookingBegin") val bookingBegin: String,
        @SerializedName("bookingEnd") val bookingEnd: String,
        @SerializedName("pickupBegin") val pickupBegin: String,
        @SerializedName("pickupEnd") val pickupEnd: String,
        @SerializedName("status") var status: Int
    )
}
