/*
 * Gson-mapped response pairing the package-level ResponseStatus with a plain string result.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class BaseResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: String
) {

}
