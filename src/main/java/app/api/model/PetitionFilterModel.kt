/*
 * Gson turns a JSON response into these nested classes, matching each @SerializedName key to a
 * property: a responseStatus block of five strings and a result holding two lists of id/type
 * string pairs.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PetitionFilterModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: Result
) {
    data class Result(
        @SerializedName("requestType") val requestType: List<RequestType>,
        @SerializedName("statusType") val statusType: List<StatusType>
    ) {
        data class RequestType(
            @SerializedName("id") val id: String,
            @SerializedName("type") val type: String
        )

        data class StatusType(
            @SerializedName("id") val id: String,
            @SerializedName("type") val type: String
        )
    }

    /**
     * Gson builds these objects without calling the constructor, so a key missing from the JSON
     * leaves its non-null String null.
     */
    data class ResponseStatus(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
        @SerializedName("messageType") val messageType: String,
        @SerializedName("operation") val operation: String,
        @SerializedName("status") val status: String
    )
}
