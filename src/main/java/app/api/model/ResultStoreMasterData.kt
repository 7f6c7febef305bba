/*
 * Gson-mapped store master data response that carries a debug string, a nested status and a list
 * of entries, each entry holding id, name and primary as strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResultStoreMasterData(
    @SerializedName("debug")
    var debug: String?,
    @SerializedName("responseStatus")
    var responseStatus: ResponseStatus?,
    @SerializedName("result")
    var result: List<Result>?
) {
    /**
     * This nested status is local to this response and separate from the package-level
     * ResponseStatus. Every field is a nullable var, so absent JSON keys stay null.
     */
    data class ResponseStatus(
        @SerializedName("code")
        var code: String?,
        @SerializedName("message")
        var message: String?,
        @SerializedName("messageType")
        var messageType: String?,
        @SerializedName("operation")
        var operation: String?,
        @SerializedName("status")
        var status: String?
    )

    data class Result(
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("primary")
        var primary: String?
    )
}
