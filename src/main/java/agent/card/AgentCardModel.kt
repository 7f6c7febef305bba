/*
 * Describes a JSON reply holding agent card records, which Gson maps field by field using the
 * SerializedName keys. The top level holds a status and an optional Result, which wraps an
 * optional list of Data entries; each entry nests one GetUserDetailfromSap object. Callers reading
 * cards must check result and its _data list for null before use, and the list may also be empty.
 */
package agent.card

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

/**
 * Top-level reply; result is nullable, so a response that carries only a status can still be
 * represented.
 */
data class AgentCardModel (
        @SerializedName("responseStatus")
        val responseStatus: ResponseStatus,
        @SerializedName("result")
        val result: Result?
){
    /**
     * This class has no default values, so when the JSON has no "data" key, _data is left null
     * rather than an empty list.
     */
    data class Result(
            @SerializedName("data")
            val _data: ArrayList<Data>?
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call;
     * a key missing from the JSON then keeps its default, which is an empty string, false for
     * isSaved, an empty GetUserDetailfromSap, or null for prefixId. Because prefixId is typed
     * Any?, Gson fills it with whatever shape the JSON holds, for example a Double for a number.
     */
    data class Data(
            @SerializedName("card_expire")
            val cardExpire: String = "",
            @SerializedName("cardNo")
            val cardNo: String = "",
            @SerializedName("deliveredAddress")
            val deliveredAddress: String = "",
            @SerializedName("deliveredAmphur")
            val deliveredAmphur: String = "",
            @SerializedName("deliveredPostcode")
            val deliveredPostcode: String = "",
            @SerializedName("deliveredProvince")
            val deliveredProvince: String = "",
            @SerializedName("deliveredTambon")
            val deliveredTambon: String = "",
            @SerializedName("encodeQuotaId")
            val encodeQuotaId: String = "",
            @SerializedName("firstName")
            val firstName: String = "",
            @SerializedName("getUserDetailfromSap")
            val getUserDetailfromSap: GetUserDetailfromSap = GetUserDetailfromSap(),
            @SerializedName("groupSale")
            val groupSale: String = "",
            @SerializedName("isSaved")
            val isSaved: Boolean = false,
            @SerializedName("lastName")
            val lastName: String = "",
            @SerializedName("mobile")
            val mobile: String = "",
            @SerializedName("phone")
            val phone: String = "",
            @SerializedName("postBox")
            val postBox: String = "",
            @SerializedName("prefixId")
            val prefixId: Any? = null,
            @SerializedName("prefixName")
            val prefixName: String = "",
            @SerializedName("quotaId")
            val quotaId: String = ""
    )

    /**
     * Nested per-entry details grouped into plain address fields, store-prefixed address fields,
     * image-named fields and signature text. All parameters again have defaults, so absent keys
     * read as empty strings, while nearByPlace2, typed Any?, stays null when absent.
     */
    data class GetUserDetailfromSap(
            @SerializedName("address")
            val address: String = "",
            @SerializedName("belongProvince")
            val belongProvince: String = "",
            @SerializedName("district")
            val district: String = "",
            @SerializedName("imageCard")
            val imageCard: String = "",
            @SerializedName("imageInCard")
            val imageInCard: String = "",
            @SerializedName("imageProfile")
            val imageProfile: String = "",
            @SerializedName("imageSignature")
            val imageSignature: String = "",
            @SerializedName("signatureName")
            val signatureName: String = "",
            @SerializedName("signaturePositionLine1")
            val signaturePositionLine1: String = "",
            @SerializedName("signaturePositionLine2")
            val signaturePositionLine2: String = "",
            @SerializedName("nearByPlace1")
            val nearByPlace1: String = "",
            @SerializedName("nearByPlace2")
            val nearByPlace2: Any? = null,
            @SerializedName("postcode")
            val postcode: String = "",
            @SerializedName("province")
            val province: String = "",
            @SerializedName("storeAddress")
            val storeAddress: String = "",
            @SerializedName("storeDistrict")
            val storeDistrict: String = "",
            @SerializedName("storePostcode")
            val storePostcode: String = "",
            @SerializedName("storeProvince")
            val storeProvince: String = "",
            @SerializedName("storeStreet")
            val storeStreet: String = "",
            @SerializedName("storeSubdistrict")
            val storeSubdistrict: String = "",
            @SerializedName("street")
            val street: String = "",
            @SerializedName("subdistrict")
            val subdistrict: String = ""
    )
}
