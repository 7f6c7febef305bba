/*
 * Describes a JSON body with Gson's SerializedName binding each Kotlin property to a fixed key.
 * The top-level body nests ComplainData and an optional OtherData, which pairs AgentData with
 * LotteryDate. Keys mix snake_case and camelCase, so the annotation strings, not the property
 * names, fix the wire format and must be kept as written.
 */
package app.complain2

import com.google.gson.annotations.SerializedName

/**
 * otherData is the only nullable field here; with Gson's default settings a null value is left out
 * of the output rather than written as null.
 */
data class SaveComplainDataBody(
    @SerializedName("complain_data")
    val complainData: ComplainData,
    @SerializedName("dataAsOf")
    val dataAsOf: Long,
    @SerializedName("other_data")
    val otherData: OtherData?
) {
    data class ComplainData(
        @SerializedName("detail")
        val detail: String,
        @SerializedName("image")
        val image: ArrayList<String>,
        @SerializedName("otherId")
        val otherId: String,
        @SerializedName("channelId")
        val channelId: String,
        @SerializedName("typeId")
        val typeId: String
    )

    data class OtherData(
        @SerializedName("agent_data")
        val agentData: AgentData,
        @SerializedName("lottery_date")
        val lotteryDate: LotteryDate
    )

    /**
     * placeLat and placeLong are Doubles, so they are written as JSON numbers, not strings.
     */
    data class AgentData(
        @SerializedName("agentCardNo")
        val agentCardNo: String,
        @SerializedName("agentCode")
        val agentCode: String,
        @SerializedName("agentName")
        val agentName: String,
        @SerializedName("placeDistrict")
        val placeDistrict: String,
        @SerializedName("placeLat")
        val placeLat: Double,
        @SerializedName("placeLong")
        val placeLong: Double,
        @SerializedName("placeName")
        val placeName: String,
        @SerializedName("placeProvince")
        val placeProvince: String,
        @SerializedName("placeSubdistrict")
        val placeSubdistrict: String
    )

    /**
     * statusData is typed Any, so Gson serializes whatever runtime object it holds, and on reading
     * it yields generic maps, lists or primitives.
     */
    data class LotteryDate(
        @SerializedName("date")
        val date: String,
        @SerializedName("lotteryType")
        val lotteryType: String,
        @SerializedName("number")
        val number: String,
        @SerializedName("period")
        val period: Int,
        @SerializedName("price")
        val price: Double,
        @SerializedName("set")
        val set: Int,
        @SerializedName("statusType")
        val statusType: Int,
        @SerializedName("status_data")
        val statusData: Any
    )
}
