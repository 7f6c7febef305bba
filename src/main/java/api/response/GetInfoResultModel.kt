/*
 * Models the JSON body of a response for Gson to fill: an outer object pairs a ResponseStatus with
 * a nested Result record. Each property is bound to its JSON key by @SerializedName, so renaming a
 * Kotlin property leaves the wire format unchanged, while editing an annotation string breaks that
 * key's mapping. Result keeps every value as a String, including createdDate, images and pdf136,
 * so any conversion to other types is left to the code that reads it.
 */
package api.response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

/**
 * Top-level wrapper, read from an object whose keys are responseStatus and result.
 */
data class GetInfoResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    /**
     * The fields form three address groups: the person's own (address, street, subdistrict,
     * district, province, postcode, place1, place2), the store-prefixed ones and the
     * delivery-prefixed ones, where deliveryStreets keeps its plural key.
     */
    data class Result(
        @SerializedName("address")
        val address: String,
        @SerializedName("createdDate")
        val createdDate: String,
        @SerializedName("district")
        val district: String,
        @SerializedName("images")
        val images: String,
        @SerializedName("mobileNo")
        val mobileNo: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("place1")
        val place1: String,
        @SerializedName("place2")
        val place2: String,
        @SerializedName("postcode")
        val postcode: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("quotaNo")
        val quotaNo: String,
        @SerializedName("storeAddress")
        val storeAddress: String,
        @SerializedName("storeDistrict")
        val storeDistrict: String,
        @SerializedName("storePlace1")
        val storePlace1: String,
        @SerializedName("storePlace2")
        val storePlace2: String,
        @SerializedName("storePostcode")
        val storePostcode: String,
        @SerializedName("storeProvince")
        val storeProvince: String,
        @SerializedName("storeStreet")
        val storeStreet: String,
        @SerializedName("storeSubdistrict")
        val storeSubdistrict: String,
        @SerializedName("street")
        val street: String,
        @SerializedName("subdistrict")
        val subdistrict: String,
        @SerializedName("surname")
        val surname: String,
        @SerializedName("telNo")
        val telNo: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("pdf136")
        val pdf136: String,
        @SerializedName("deliveryAddress")
        val deliveryAddress: String,
        @SerializedName("deliveryStreets")
        val deliveryStreets: String,
        @SerializedName("deliverySubdistrict")
        val deliverySubdistrict: String,
        @SerializedName("deliveryDistrict")
        val deliveryDistrict: String,
        @SerializedName("deliveryProvince")
        val deliveryProvince: String,
        @SerializedName("deliveryPostcode")
        val deliveryPostcode: String
    )
}
