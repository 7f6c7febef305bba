/*
 * Gson maps a master-data response onto these classes: a response status wrapping four lookup
 * lists that all share one entry shape.
 */
package app.complain2

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class ComplainMasterDataModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,

    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("typeList")
        val typeList: ArrayList<Type>,

        @SerializedName("statusList")
        val statusList: ArrayList<Type>,

        @SerializedName("otherList")
        val otherList: ArrayList<Type>,

        @SerializedName("channelList")
        val channelList: ArrayList<Type>
    )

    /**
     * Lookup entry reused by every list, so code reading any of them handles the same id, name and
     * detail strings.
     */
    data class Type(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("detail")
        val detail: String
    )
}
