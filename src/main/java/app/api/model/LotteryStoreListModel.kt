/*
 * Gson fills this model from a store-list response: an optional debug string, its own status
 * record and a list of StoreInfo entries. Every property is a nullable var, so callers must check
 * each field before use. The nested types give the result and status JSON objects their shape.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class LotteryStoreListModel(
    @SerializedName("debug") var debug: String?,
    @SerializedName("responseStatus") var responseStatus: ResponseStatusInfo?,
    @SerializedName("result") var result: List<StoreInfo>?
) {

    /**
     * The output label differs from the class name, so logs show GetLotteryStoreListModel.
     */
    override fun toString(): String =
        "GetLotteryStoreListModel(debug=$debug, responseStatus=$responseStatus, result=$result)"

    data class StoreInfo(
        @SerializedName("closeTime") var closeTime: String?,
        @SerializedName("id") var id: String?,
        @SerializedName("openTime") var openTime: String?,
        @SerializedName("phoneNo") var phoneNo: List<String>?,
        @SerializedName("storeLat") var storeLat: String?,
        @SerializedName("storeLong") var storeLong: String?,
        @SerializedName("storeName") var storeName: String?,
        @SerializedName("storeType") var storeType: String?,
        @SerializedName("groupStoreName") var groupStoreName: String? = "",
        @SerializedName("groupStoreID") var groupStoreID: String? = "",
        @SerializedName("groupStoreColor") var groupStoreColor: String? = ""
    ) {
        override fun toString(): String =
            "Result(closeTime=$closeTime, id=$id, openTime=$openTime, phoneNo=$phoneNo" +
                ", storeLat=$storeLat, storeLong=$storeLong, storeName=$storeName" +
                ", storeType=$storeType, groupStoreName=$groupStoreName, groupStoreID=" +
                "$groupStoreID, groupStoreColor=$groupStoreColor)"
    }

    /**
     * Kept apart from the shared ResponseStatus type used by the other models, with every field a
     * nullable string.
     */
    data class ResponseStatusInfo(
        @SerializedName("code") var code: String?,
        @SerializedName("message") var message: String?,
        @SerializedName("messageType") var messageType: String?,
        @SerializedName("operation") var operation: String?,
        @SerializedName("status") var status: String?
    ) {
        override fun toString(): String =
            "ResponseStatus(code=$code, message=$message, messageType=$messageType" +
                ", operation=$operation, status=$status)"
    }
}
