/*
 * Gson model of the forgot-password response: a status block plus a result holding only the gloId
 * string.
 */
package response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class ForgotPasswordResult(@SerializedName("responseStatus")
                                val responseStatus: ResponseStatus,
                                @SerializedName("result")
                                val result: Result
) {
    data class Result(
            @SerializedName("gloId")
            val gloId: String
    )
}
