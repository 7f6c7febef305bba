/*
 * Maps a JSON reply listing news topics: a status and a list of entries, each with id, title, an
 * integer autoTime, two date strings and image and cover lists.
 */
package app.news.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class GetNewsTopicModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: List<Result>
) {
    /**
     * Both dates stay raw strings, so any parsing or sorting happens where they are used.
     */
    data class Result(
        @SerializedName("autoTime")
        val autoTime: Int,
        @SerializedName("date")
        val date: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("image_data")
        val imageData: ArrayList<String>,
        @SerializedName("cover_data")
        val coverData: ArrayList<String>,
        @SerializedName("title")
        val title: String,
        @SerializedName("created_date")
        val createdDate: String
    )
}
