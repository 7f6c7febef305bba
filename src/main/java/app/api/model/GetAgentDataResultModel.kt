/*
 * Envelope that Gson fills from a response: a status block plus the agent-data result.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class GetAgentDataResultModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: GetAgentDataResult
)
