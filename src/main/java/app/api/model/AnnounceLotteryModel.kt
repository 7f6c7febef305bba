package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of lotterycheck/check/announce: result.status is 1 while a draw is being announced.
 */
data class AnnounceLotteryModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {
    data class Result(@SerializedName("status") val status: Int)
}
