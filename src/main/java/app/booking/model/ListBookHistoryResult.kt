/*
 * Gson-mapped booking history response whose result is a JSON array, decoded into an ArrayList
 * with one nested Result per booking.
 */
package app.booking.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class ListBookHistoryResult(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: ArrayList<Result>
) {
    /**
     * JSON key lottery_date maps to lotteryDate; status here is read-only, unlike the var in the
     * status check's Result.
     */
    data class Result(
        @SerializedName("amount") val amount: Int,
        @SerializedName("date") val date: String,
        @SerializedName("id") val id: String,
        @SerializedName("lottery_date") val lotteryDate: String,
        @SerializedName("refCode") val refCode: String,
        @SerializedName("status") val status: Int
    )
}
