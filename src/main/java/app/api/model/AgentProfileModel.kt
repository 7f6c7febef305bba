/*
 * Gson fills these classes from the profile answer by their SerializedName keys. Personal data is
 * a flat list of title and detail pairs, while information groups such pairs under a group name.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer of account/agent/profile/get. Result travels to the profile details screen as a
 * Serializable extra, so its parts are Serializable too.
 */
data class AgentProfileModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {
    /**
     * information is typed non-null, yet Gson does not enforce Kotlin nullability, so an answer
     * without that key still leaves it null.
     */
    data class Result(
        @SerializedName("agent_id") val agent_id: String?,
        @SerializedName("agent_type") val agent_type: Int,
        @SerializedName("quota_type") val quota_type: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("surname") val surname: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("personal_data") val personal_data: List<Data>?,
        @SerializedName("information") val information: List<InformationData>
    ) : Serializable

    data class InformationData(
        @SerializedName("group") val group: String?,
        @SerializedName("data") val data: List<Data>?
    ) : Serializable

    data class Data(
        @SerializedName("title") val title: String?,
        @SerializedName("detail") val detail: String?
    ) : Serializable
}
