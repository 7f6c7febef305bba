/*
 * Holds the parsed form of a JSON response made of a status object and one result record. Gson
 * matches each JSON key to the field named in its SerializedName annotation, so Kotlin properties
 * can be renamed freely, but changing an annotation string changes which key is read.
 */
package api.response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection and does not check Kotlin nullability, so a key missing from the
 * JSON leaves its field null even though the type is non-null.
 */
data class GetInfoRequestData(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,

    @SerializedName("result")
    val result: Result,
) {
    /**
     * A flat record in which every field is a String except images, a list of strings. The address
     * fields come in two parallel sets, one plain and one prefixed with store.
     */
    data class Result(
        @SerializedName("address") val address: String,
        @SerializedName("birthDate") val birthDate: String,
        @SerializedName("createdDate") val createdDate: String,
        @SerializedName("district") val district: String,
        @SerializedName("images") val images: ArrayList<String>,
        @SerializedName("mobileNo") val mobileNo: String,
        @SerializedName("name") val name: String,
        @SerializedName("note") val note: String,
        @SerializedName("place1") val place1: String,
        @SerializedName("place2") val place2: String,
        @SerializedName("postcode") val postcode: String,
        @SerializedName("province") val province: String,
        @SerializedName("quotaNo") val quotaNo: String,
        @SerializedName("serviceCode") val serviceCode: String,
        @SerializedName("serviceNo") val serviceNo: String,
        @SerializedName("storeAddress") val storeAddress: String,
        @SerializedName("storeDistrict") val storeDistrict: String,
        @SerializedName("storePlace1") val storePlace1: String,
        @SerializedName("storePlace2") val storePlace2: String,
        @SerializedName("storePostcode") val storePostcode: String,
        @SerializedName("storeProvince") val storeProvince: String,
        @SerializedName("storeStreet") val storeStreet: String,
        @SerializedName("storeSubdistrict") val storeSubdistrict: String,
        @SerializedName("street") val street: String,
        @SerializedName("subdistrict") val subdistrict: String,
        @SerializedName("surname") val surname: String,
        @SerializedName("telNo") val telNo: String,
        @SerializedName("title") val title: String,
        @SerializedName("topic") val topic: String,
        @SerializedName("desc") val desc: String
    )
}
