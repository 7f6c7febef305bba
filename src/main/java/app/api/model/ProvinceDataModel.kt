/*
 * Gson maps a response into the shared ResponseStatus and a ProvinceResult, read from the
 * responseStatus and result keys.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ProvinceDataModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: ProvinceResult
) {
    override fun toString(): String =
        "GetProvinceDataModel(responseStatus=$responseStatus, result=$result)"
}
