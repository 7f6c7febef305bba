/*
 * Maps a JSON reply listing news banners, shaped like the topic reply except each entry carries a
 * link instead of a creation date.
 */
package app.news.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class NewsBannerModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: List<Result>
) {
    /**
     * Gson copies link as a plain string and does not check that it is a valid URL.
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
        @SerializedName("link")
        val link: String
    )
}
