/*
 * Gson maps a response into a status and a result holding the LotteryPeriod list, the dateAsOf
 * string and the integer isUpdate.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so equals compares references, not contents.
 */
class DataListModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: DataResult
) {
    data class DataResult(
        @SerializedName("data") val dataList: ArrayList<LotteryPeriod>,
        @SerializedName("dateAsOf") val dateAsOf: String,
        @SerializedName("isUpdate") val isUpdate: Int
    ) {
        override fun toString(): String =
            "Result(dataList=$dataList, dateAsOf=$dateAsOf, isUpdate=$isUpdate)"
    }
}
