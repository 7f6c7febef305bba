/*
 * Gson model for an agent-checking result: an image list, a numeric check outcome and remark
 * strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * imageAgent is typed as the concrete java.util.ArrayList rather than the List interface.
 */
data class TypeAgent(
    @SerializedName("imageAgent")
    val imageAgent: ArrayList<String>,

    @SerializedName("resultChecking")
    val resultChecking: Int,

    @SerializedName("resultRemark")
    val resultRemark: String,

    @SerializedName("titleRemark")
    val titleRemark: String,

    @SerializedName("nameRemark")
    val nameRemark: String,

    @SerializedName("surnameRemark")
    val surnameRemark: String
)
