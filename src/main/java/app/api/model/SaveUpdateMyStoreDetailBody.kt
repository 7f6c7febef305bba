/*
 * Request body for saving a store's details, serialized by Gson with each property under its
 * SerializedName key. Opening and closing times are strings, images are a list of strings, and the
 * location is a pair of doubles.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null vals with no defaults, so every field must be supplied when building
 * the body. storeLat and storeLong are the only numeric fields.
 */
data class SaveUpdateMyStoreDetailBody(
  @SerializedName("closeTime")
  val closeTime: String,
  @SerializedName("image")
  val image: List<String>,
  @SerializedName("mobileNo")
  val mobileNo: String,
  @SerializedName("openTime")
  val openTime: String,
  @SerializedName("phoneNo")
  val phoneNo: String,
  @SerializedName("landmark")
  val landmark: String,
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
  val storeSubdistrict: String
) {
}
