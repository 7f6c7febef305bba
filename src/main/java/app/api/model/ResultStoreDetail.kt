/*
 * Models the JSON reply for one store's details, for Gson to read. ResultStoreDetail holds
 * optional debug text, a ResponseStatus and a single Result that describes the store. Gson binds
 * each JSON key named in @SerializedName to its property. Every property is a nullable var, so a
 * missing key becomes null and readers must check each value before use.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResultStoreDetail(
    @SerializedName("debug"          ) var debug          : String?         ,
    @SerializedName("responseStatus" ) var responseStatus : ResponseStatus? ,
    @SerializedName("result"         ) var result         : Result?
) {
    /**
     * Coordinates, opening hours, postcode and type all arrive as strings, so callers must parse
     * them to numbers or times themselves. image and phoneNo are lists because a store can have
     * several pictures and phone numbers.
     */
    data class Result (
        @SerializedName("closeTime"        ) var closeTime        : String?   ,
        @SerializedName("id"               ) var id               : String?   ,
        @SerializedName("image"            ) var image            : List<String>? ,
        @SerializedName("openTime"         ) var openTime         : String?   ,
        @SerializedName("phoneNo"          ) var phoneNo          : List<String>? ,
        @SerializedName("remark"           ) var remark           : String?   ,
        @SerializedName("storName"         ) var storName         : String?   ,
        @SerializedName("storeAddress"     ) var storeAddress     : String?   ,
        @SerializedName("storeDistrict"    ) var storeDistrict    : String?   ,
        @SerializedName("storeLat"         ) var storeLat         : String?   ,
        @SerializedName("storeLong"        ) var storeLong        : String?   ,
        @SerializedName("storePostcode"    ) var storePostcode    : String?   ,
        @SerializedName("storeProvince"    ) var storeProvince    : String?   ,
        @SerializedName("storeSubdistrict" ) var storeSubdistrict : String?   ,
        @SerializedName("storeType"        ) var storeType        : String?
    )

    /**
     * Status fields, code included, are plain strings, so any success check compares text rather
     * than numbers.
     */
    data class ResponseStatus (
        @SerializedName("code"        ) var code        : String? ,
        @SerializedName("message"     ) var message     : String? ,
        @SerializedName("messageType" ) var messageType : String? ,
        @SerializedName("operation"   ) var operation   : String? ,
        @SerializedName("status"      ) var status      : String?
    )
}
