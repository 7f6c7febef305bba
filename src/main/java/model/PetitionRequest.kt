package model

import com.google.gson.annotations.SerializedName

/**
 * The body of an "other service" petition (008): its topic, description and photos, each photo a
 * Base64 JPEG with its file name.
 */
data class PetitionRequest(
    @SerializedName("gloId") val gloId: String,
    @SerializedName("topic") val topic: String,
    @SerializedName("desc") val desc: String,
    @SerializedName("reqType") val reqType: String,
    @SerializedName("images") val images: ImageBundle
) {
    data class Image(
        @SerializedName("img_name") val name: String,
        @SerializedName("image") val image: String
    )

    data class ImageBundle(
        @SerializedName("imageList") val imageList: ArrayList<Image>
    )
}
