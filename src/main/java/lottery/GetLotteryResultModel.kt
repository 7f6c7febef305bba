/*
 * Describes the JSON shape of a lottery-result response that Gson fills in by the keys given in
 * SerializedName. A status sits beside a Result, which holds the text fields, nine prize tiers in
 * Data and an optional N3 section, each tier being a Prize with its list of numbers.
 */
package lottery

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class GetLotteryResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {

    /**
     * n3 is the only nullable field here, so a response without an "n3" key still fits this type.
     */
    data class Result(
        @SerializedName("data") val data: Data,
        @SerializedName("date") val date: String,
        @SerializedName("period") val period: List<Int>,
        @SerializedName("remark") val remark: String,
        @SerializedName("sheet_id") val sheetId: String,
        @SerializedName("status") val status: Int,
        @SerializedName("youtube_url") val youtube_url: String,
        @SerializedName("pdf_url") val pdf_url: String,
        @SerializedName("n3") val n3: DataN3?
    )

    /**
     * Every tier has the same Prize shape, and each property name equals its JSON key.
     */
    data class Data(
        @SerializedName("fifth") val fifth: Prize,
        @SerializedName("first") val first: Prize,
        @SerializedName("fourth") val fourth: Prize,
        @SerializedName("last2") val last2: Prize,
        @SerializedName("last3b") val last3b: Prize,
        @SerializedName("last3f") val last3f: Prize,
        @SerializedName("near1") val near1: Prize,
        @SerializedName("second") val second: Prize,
        @SerializedName("third") val third: Prize
    )

    data class DataN3(
        @SerializedName("straight3") val straight3: Prize,
        @SerializedName("shuffle3") val shuffle3: Prize,
        @SerializedName("straight2") val straight2: Prize,
        @SerializedName("special") val special: Prize,
    )

    /**
     * Inside this class, Number resolves to the nested type below, not kotlin.Number, so number
     * holds round and value pairs.
     */
    data class Prize(
        @SerializedName("number") val number: ArrayList<Number>,
        @SerializedName("price") val price: String
    )

    /**
     * value stays a String, so leading zeros in a drawn number are kept.
     */
    data class Number(
        @SerializedName("round") val round: Int,
        @SerializedName("value") val value: String
    )
}
