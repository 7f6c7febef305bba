/*
 * Pairs a ResponseStatus with a result that the JSON carries as a plain string.
 */
package api.response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class SendPetitionChangeResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: String
)
