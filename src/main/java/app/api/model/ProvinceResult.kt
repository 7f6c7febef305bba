/*
 * Gson fills dataList from the JSON "data" array, alongside a dataAsOf string and an integer
 * isUpdate.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ProvinceResult(
  @SerializedName("data") val dataList: ArrayList<Province>,
  @SerializedName("dataAsOf") val dataAsOf: String,
  @SerializedName("isUpdate") val isUpdate: Int
)
