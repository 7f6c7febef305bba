/*
 * Models a logout reply for Gson, pairing a status object with a result that holds only an auth
 * token, with each JSON key fixed by @SerializedName.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class LogoutResponse(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: LogoutResult
) {

    override fun toString(): String {
        return "LogoutResultModel(" +
                "responseStatus=${responseStatus}, " +
                "result=$result)"
    }

    data class LogoutResult(
        @SerializedName("authToken")
        val authToken: String,
    ) {
        /**
         * Printed as Result(...), the same label the other nested results use.
         */
        override fun toString(): String {
            return "Result(" +
                    "authToken=${authToken})"
        }
    }
}
