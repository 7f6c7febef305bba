/*
 * Models the JSON reply of a notification-setting call for Gson. Unlike the other responses here,
 * its status is the nested NotiResponseStatus rather than ResponseStatus, and its result carries a
 * single boolean.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class NotiSettingResponse(
    @SerializedName("responseStatus")
    val responseStatus: NotiResponseStatus,
    @SerializedName("result")
    val result: NotiSettingResult
) {
    override fun toString(): String {
        return "NotiSettingModel(" +
                "responseStatus=${responseStatus}, " +
                "result=$result)"
    }

    /**
     * All five fields are strings, so values such as code are read and compared as text.
     */
    data class NotiResponseStatus(
        @SerializedName("code")
        val code: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("messageType")
        val messageType: String,
        @SerializedName("operation")
        val operation: String,
        @SerializedName("status")
        val status: String
    ) {
        override fun toString(): String {
            return "ResponseStatus(" +
                    "code=${code}, " +
                    "message=${message}, " +
                    "messageType=${messageType}, " +
                    "operation=${operation}, " +
                    "status=${status})"
        }
    }

    /**
     * This boolean status is the outcome of the setting, separate from the string status inside
     * responseStatus.
     */
    data class NotiSettingResult(
        @SerializedName("status")
        val status: Boolean
    ) {
        override fun toString(): String {
            return "Result(" +
                    "status=${status})"
        }
    }
}
