/*
 * Models the JSON body of a login reply for Gson: a status object plus a result holding the auth
 * token, gloId and two flags. Each @SerializedName ties a property to its JSON key, so renaming a
 * property leaves parsing unchanged.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: LoginResult
) {

    /**
     * Replaces the generated text with a LoginResultModel label; equals, hashCode and copy stay
     * generated.
     */
    override fun toString(): String {
        return "LoginResultModel(" +
                "responseStatus=${responseStatus}, " +
                "result=$result)"
    }

    data class LoginResult(
        @SerializedName("authToken")
        val authToken: String,
        @SerializedName("gloId")
        val gloId: String,
        @SerializedName("storeExisting")
        val storeExisting: Boolean,
        @SerializedName("isAsso")
        val isAsso: Boolean
    ) {
        override fun toString(): String {
            return "Result(" +
                    "authToken=${authToken}, " +
                    "gloId=${gloId}, " +
                    "storeExisting=${storeExisting}, " +
                    "isAsso=$isAsso)"
        }
    }
}
