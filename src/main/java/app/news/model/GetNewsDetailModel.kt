/*
 * Holds the JSON reply for one news item as Gson fills it: a status plus one result with text,
 * date, categories, tags, image and cover lists and attached files. Each @SerializedName gives the
 * JSON key, such as image_data for imageData.
 */
package app.news.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class GetNewsDetailModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("category")
        val category: ArrayList<String>,
        @SerializedName("date")
        val date: String,
        @SerializedName("detail")
        val detail: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("image_data")
        val imageData: ArrayList<String>,
        @SerializedName("cover_data")
        val coverData: ArrayList<String>,
        @SerializedName("tag")
        val tag: ArrayList<String>,
        @SerializedName("title")
        val title: String,
        @SerializedName("file_data")
        val fileData: ArrayList<NewsFile>,
    )
    /**
     * Not a data class, so two files with equal fields compare by reference and print without
     * their fields.
     */
    class NewsFile(
        @SerializedName("path")
        val path: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("name")
        val name: String,
    )
}
