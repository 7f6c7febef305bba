package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The status block every endpoint answers with: "00000" on success, otherwise the server's code
 * and the message to show.
 */
data class ResponseStatus(
    @SerializedName("code") val code: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String?
)
