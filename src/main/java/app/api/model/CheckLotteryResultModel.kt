/*
 * Describes, for Gson, the JSON body of a lottery check response: a status block and a list of
 * results, each with its own list of status entries. Gson fills every property by its
 * SerializedName key. Only Result and StatusData implement Serializable, so only they can go
 * through Java serialization on their own.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckLotteryResultModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: List<Result>
) {
    data class ResponseStatus(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
        @SerializedName("messageType") val messageType: String,
        @SerializedName("operation") val operation: String,
        @SerializedName("status") val status: String
    )

    /**
     * Gson does not enforce Kotlin nullability, so a key missing from the JSON can leave one of
     * these non-null properties holding null.
     */
    data class Result(
        @SerializedName("date") val date: String,
        @SerializedName("lotteryType") val lotteryType: String,
        @SerializedName("number") val number: String,
        @SerializedName("period") val period: List<Int>,
        @SerializedName("price") val price: Double,
        @SerializedName("set") val set: Int,
        @SerializedName("statusType") val statusType: Int,
        @SerializedName("status_data") val statusData: List<StatusData>,
        @SerializedName("extended_url") val extended_url: String,
        @SerializedName("extend_url") val extend_url: String
    ):Serializable {
        data class StatusData(
            @SerializedName("reward") val reward: String,
            @SerializedName("value") val value: String,
            @SerializedName("vat") val vat: String
        ) : Serializable
    }
}
