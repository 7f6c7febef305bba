/*
 * Gson model of one lottery ticket entry. Each SerializedName pins the JSON key, so renaming a
 * Kotlin property leaves the wire format unchanged. Price is the only mutable field.
 */
package app.lottery.model

import com.google.gson.annotations.SerializedName

data class LotteryData(
    @SerializedName("date") val date: String,
    @SerializedName("lotteryType") val lotteryType: String,
    @SerializedName("number") val number: String,
    @SerializedName("period") val period: Int,
    @SerializedName("price") var price: Double,
    @SerializedName("set") val set: Int,
    @SerializedName("statusType") val statusType: Int,
    @SerializedName("status_data") val statusData: ArrayList<Reward>?,
    @SerializedName("createdDate") val createdDate: String,
){
    /**
     * One element of status_data, which is nullable and may be absent on tickets that carry no
     * reward entries.
     */
    class Reward(
        @SerializedName("reward") val reward: String,
        @SerializedName("value") val value: Double,
        @SerializedName("vat") val vat: Double,
    )
}
