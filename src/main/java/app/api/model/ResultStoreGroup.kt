/*
 * Models the JSON reply that lists store groups, for Gson to read: a ResponseStatus plus a
 * nullable list of Result entries.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResultStoreGroup(
    @SerializedName("responseStatus" ) var responseStatus : ResponseStatus?  ,
    @SerializedName("result"         ) var result         : List<Result>?
) {

    /**
     * The group's id, name and color are all nullable strings.
     */
    data class Result (
        @SerializedName("groupStoreID"    ) var groupStoreID    : String? ,
        @SerializedName("groupStoreName"  ) var groupStoreName  : String? ,
        @SerializedName("groupStoreColor" ) var groupStoreColor : String?
    )
}
