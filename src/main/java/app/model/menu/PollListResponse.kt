/*
 * Models a poll list response for Gson: the shared ResponseStatus plus a list of polls, each with
 * an id, type name, title, detail and external URL.
 */
package app.model.menu

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

class PollListResponse(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: ArrayList<Result>
) {
    /**
     * Only exUrl differs from its JSON key, ex_url.
     */
    data class Result(
        @SerializedName("id")
        val id: String,
        @SerializedName("typeName")
        val typeName: String,
        @SerializedName("titlePoll")
        val titlePoll: String,
        @SerializedName("detailPoll")
        val detailPoll: String,
        @SerializedName("ex_url")
        val exUrl: String
    )
}
