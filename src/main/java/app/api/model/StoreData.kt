/*
 * Holds a store's address and coordinates, read by Gson from keys of the same names; only the
 * coordinates are non-null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class StoreData(
    @SerializedName("placeGetLottery") val placeGetLottery:String? = "",
    @SerializedName("storeAddress") val storeAddress: String?,
    @SerializedName("storeDistrict") val storeDistrict: String?,
    @SerializedName("storeLat") var storeLat:Double,
    @SerializedName("storeLong") var storeLong:Double,
    @SerializedName("storePlace") var storePlace:String?,
    @SerializedName("storePostcode") val storePostcode: String?,
    @SerializedName("storeProvince") val storeProvince: String?,
    @SerializedName("storeSubdistrict") val storeSubdistrict: String?,
    @SerializedName("typeStore") var typeStore: String?
) {
    /**
     * Sets every string to empty and both coordinates to 0.0. Gson calls a no-argument constructor
     * when one exists, so keys absent from the JSON keep these values.
     */
    constructor(): this("","","",0.0,0.0,"","","","","")
}
