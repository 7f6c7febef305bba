/*
 * Models a menu response for Gson: a status block plus a list of menu entries, each with a
 * keyword, image, link and name. Every SerializedName matches its property name.
 */
package app.model.menu

import com.google.gson.annotations.SerializedName

data class MenuResultModel(
    val responseStatus: ResponseStatus,
    val result: ArrayList<Result>
) {
    data class ResponseStatus(
        @SerializedName("code")
        val code: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("messageType")
        val messageType: String,
        @SerializedName("operation")
        val operation: String,
        @SerializedName("status")
        val status: String
    )

    /**
     * Every field is nullable and defaults to null, so a key missing from the JSON leaves that
     * field null.
     */
    data class Result(
        @SerializedName("keyword")
        val keyword: String? = null,
        @SerializedName("image")
        val image: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("name")
        val name: String? = null
    )
}
