/*
 * Models a complaint-detail JSON response as nested immutable data classes that Gson fills by
 * matching each @SerializedName key. The top level holds a status block and a result block, and
 * the result groups the complaint, a lottery and place record, and two plain strings. Every leaf
 * value is a String except the image list, so callers must parse any numbers themselves.
 */
package app.complain2

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson builds this by reflection, and the class has no no-arg constructor, so a key missing from
 * the JSON leaves its non-null property holding null instead of failing during parsing.
 */
data class ComplainDetailModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    /**
     * All five fields keep the text exactly as sent, and nothing here checks or converts them.
     */
    data class ResponseStatus(
        @SerializedName("code")
        val code: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("messageType")
        val messageType: String,
        @SerializedName("operation")
        val operation: String,
        @SerializedName("status")
        val status: String
    )

    /**
     * The property dataAsOf is read from the JSON key "dateAsOf", so renaming the key in either
     * annotation breaks the mapping.
     */
    data class Result(
        @SerializedName("complain_data")
        val complainData: ComplainData,
        @SerializedName("dateAsOf")
        val dataAsOf: String,
        @SerializedName("lottery_data")
        val lotteryData: LotteryData,
        @SerializedName("resultDetail")
        val resultDetail: String
    ) {
        /**
         * image is a java.util.ArrayList of strings, and an empty JSON array gives an empty list.
         */
        data class ComplainData(
            @SerializedName("complainNo")
            val complainNo: String,
            @SerializedName("contact_tel")
            val contactTel: String,
            @SerializedName("detail")
            val detail: String,
            @SerializedName("image")
            val image: ArrayList<String>,
            @SerializedName("statusId")
            val statusId: String,
            @SerializedName("statusName")
            val statusName: String,
            @SerializedName("typeId")
            val typeId: String,
            @SerializedName("typeName")
            val typeName: String,
        )
        data class LotteryData(
                @SerializedName("agentCode")
                val agentCode: String,
                @SerializedName("agentDetail")
                val agentDetail: String,
                @SerializedName("agentName")
                val agentName: String,
                @SerializedName("has_lotto")
                val hasLotto: String,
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
                val placeLat: String,
                @SerializedName("placeLong")
                val placeLong: String,
                @SerializedName("placeName")
                val placeName: String,
                @SerializedName("placePostcode")
                val placePostcode: String,
                @SerializedName("placeProvince")
                val placeProvince: String,
                @SerializedName("placeSubdistrict")
                val placeSubdistrict: String,
                @SerializedName("price")
                val price: String,
                @SerializedName("set")
                val set: String
        )
    }
}
