/*
 * Gson reads a JSON response into a responseStatus block and a result array, and each array
 * element becomes one Result row; ResponseStatus has the same five keys as in PetitionFilterModel.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PetitionListModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: ArrayList<Result>
) {
    /**
     * createdDate stays raw text, and each row gives both request and status type as an id and a
     * name, all strings.
     */
    data class Result(
        @SerializedName("createdDate") val createdDate: String,
        @SerializedName("id") val id: String,
        @SerializedName("reqTypeId") val reqTypeId: String,
        @SerializedName("reqTypeName") val reqTypeName: String,
        @SerializedName("statusTypeId") val statusTypeId: String,
        @SerializedName("statusTypeName") val statusTypeName: String
    )

    data class ResponseStatus(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
        @SerializedName("messageType") val messageType: String,
        @SerializedName("operation") val operation: String,
        @SerializedName("status") val status: String
    )
}
