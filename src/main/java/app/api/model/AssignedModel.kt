package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * One page of account/agent/assign/history: the agent's power-of-attorney assignments, as the
 * assignment history rows show them.
 */
data class AssignedModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: List<Result>
) {
    data class Result(
        @SerializedName("serviceNo") val serviceNo: String?,
        @SerializedName("assignee") val assignee: String?,
        @SerializedName("assigneeType") val assigneeType: String?,
        @SerializedName("poaDate") val poaDate: String,
        @SerializedName("status") val status: String?,
        @SerializedName("reason") val reason: String?,
        @SerializedName("otherReason") val otherReason: String?
    )
}
