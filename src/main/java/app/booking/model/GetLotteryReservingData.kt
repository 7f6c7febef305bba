/*
 * Gson-mapped response with reserving data: a ResponseStatus and a nested Result holding a period,
 * prices and amounts.
 */
package app.booking.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class GetLotteryReservingData(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {
    /**
     * JSON key period_date maps to the property period; prices are Doubles while amounts are Ints.
     */
    data class Result(
        @SerializedName("period_date") val period: String,
        @SerializedName("priceOther") val priceOther: Double,
        @SerializedName("amountList") val amountList: ArrayList<Int>,
        @SerializedName("pricePerUnit") val pricePerUnit: Double
    )
}
