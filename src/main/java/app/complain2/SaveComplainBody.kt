/*
 * Describes the JSON shape of a complaint record for Gson. It holds the complaint itself, a
 * data-as-of string and an optional lottery section, and @SerializedName maps each property to its
 * JSON key so Kotlin names can differ from the keys on the wire.
 */
package app.complain2

import com.google.gson.annotations.SerializedName

/**
 * lotteryData is the only nullable property here; with Gson's default settings a null value is
 * left out of the output instead of being written as null.
 */
data class SaveComplainBody (
    @SerializedName("complain_data")
    val complainData: ComplainData,

    @SerializedName("dataAsOf")
    val dataAsOf: String,

    @SerializedName("lottery_data")
    val lotteryData: LotteryData?
) {
    /**
     * The image list becomes a JSON array of strings, and an empty list is written as [] rather
     * than dropping the key.
     */
    data class ComplainData (
        @SerializedName("contact_tel")
        val contactTel: String,

        @SerializedName("detail")
        val detail: String,

        @SerializedName("image")
        val image: List<String>,

        @SerializedName("typeId")
        val typeId: String
    )

    /**
     * The coordinates go out as JSON numbers while the postcode and price stay strings, and
     * hasLotto is an Int, so it is written as a number rather than true or false.
     */
    data class LotteryData (
        @SerializedName("set")
        val set: String,

        @SerializedName("agentCode")
        val agentCode: String,

        @SerializedName("agentDetail")
        val agentDetail: String,

        @SerializedName("agentName")
        val agentName: String,

        @SerializedName("has_lotto")
        val hasLotto: Int,

        @SerializedName("lotto_date")
        val lottoDate: String,

        @SerializedName("number")
        val number: String,

        @SerializedName("period")
        val period: String,

        @SerializedName("placeDetail")
        val placeDetail: String,

        @SerializedName("placeDistrict")
        val placeDistrict: String,

        @SerializedName("placeLat")
        val placeLat: Double,

        @SerializedName("placeLong")
        val placeLong: Double,

        @SerializedName("placeName")
        val placeName: String,

        @SerializedName("placePostcode")
        val placePostcode: String,

        @SerializedName("placeProvince")
        val placeProvince: String,

        @SerializedName("placeSubdistrict")
        val placeSubdistrict: String,

        @SerializedName("price")
        val price: String
    )
}
