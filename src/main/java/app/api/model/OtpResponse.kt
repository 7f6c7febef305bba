/*
 * Models an OTP request reply for Gson: a status object plus a result with a reference code and a
 * destination address.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class OtpResponse(
    @SerializedName("responseStatus")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: OtpResult
) {
    override fun toString(): String {
        return "OTPResultModel(" +
                "responseStatus=${responseStatus}, " +
                "result=$result)"
    }

    data class OtpResult(
        @SerializedName("refCode")
        val refCode: String,
        @SerializedName("address_to")
        val addressTo: String
    ) {
        override fun toString(): String {
            return "Result(" +
                    "refCode=${refCode}, " +
                    "addressTo=${addressTo})"
        }
    }
}
