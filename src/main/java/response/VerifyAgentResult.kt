/*
 * Gson model of the agent verification response: a status block plus a result holding gloId, email
 * and cardNo, each mapped to its JSON key through SerializedName.
 */
package response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class VerifyAgentResult(@SerializedName("responseStatus")
                               val responseStatus: ResponseStatus,
                               @SerializedName("result")
                               val result: Result
) {
    data class Result(
            @SerializedName("gloId")        val gloId: String,
            @SerializedName("email")        val email: String,
            @SerializedName("cardNo")       val cardNo: String
    )
}
