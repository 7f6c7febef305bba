/*
 * Describes, for Gson, a store-detail response made of a status block and one store record. Each
 * property binds to the JSON key named in its @SerializedName, so renaming a Kotlin property
 * leaves the JSON format unchanged. Only the store record implements Serializable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StoreDetailModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    /**
     * This nested type shadows any top-level ResponseStatus in the same package, so the
     * responseStatus property above refers to this one, whose five fields are all strings.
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
     * Implements Serializable so the record can go through Java serialization; coordinates are
     * Doubles, storeType is an Int, and every other field is a string or a list of strings.
     */
    data class Result(
        @SerializedName("closeTime")
        val closeTime: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("image")
        val image: List<String>,
        @SerializedName("openTime")
        val openTime: String,
        @SerializedName("phoneNo")
        val phoneNo: List<String>,
        @SerializedName("storeName")
        val storeName: String,
        @SerializedName("storeAddress")
        val storeAddress: String,
        @SerializedName("storeDistrict")
        val storeDistrict: String,
        @SerializedName("storeLat")
        val storeLat: Double,
        @SerializedName("storeLong")
        val storeLong: Double,
        @SerializedName("storePostcode")
        val storePostcode: String,
        @SerializedName("storeProvince")
        val storeProvince: String,
        @SerializedName("storeSubdistrict")
        val storeSubdistrict: String,
        @SerializedName("storeType")
        val storeType: Int,
        @SerializedName("landmark")
        val landmark: String,
        @SerializedName("updateTime")
        val updateTime: String
    ) : Serializable
}
