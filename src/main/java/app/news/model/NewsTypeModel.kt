/*
 * Maps a JSON reply of news types, each an id and name pair, under the shared ResponseStatus.
 */
package app.news.model

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class NewsTypeModel(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: List<Result>
) {
    data class Result(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
    )
}
