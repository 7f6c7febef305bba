/*
 * Gson-mapped response pairing the package-level ResponseStatus with a nested Result of reference
 * code, identifiers and email.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class SetPinResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {

    /**
     * The JSON key address_to maps to the property addressTo through its SerializedName.
     */
    data class Result(
        @SerializedName("refCode")
        val refCode: String,
        @SerializedName("gloId")
        val gloId: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("address_to")
        val addressTo: String
    ) {
    }
}
