package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * One page of account/agent/assign/history: the agent's power-of-attorney assignments.
 */
data class AssignedModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: List<Result>
) {
    data class Result(@SerializedName("poaDate") val poaDate: String?)
}
