/*
 * Gson maps a response into the shared status and an R2Result whose one r2 string is read from
 * result.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class R2ResultModel(
    @SerializedName("responseStatus") val responseStatus: ResponseStatus,
    @SerializedName("result") val result: R2Result
) {
    override fun toString(): String =
        "GetR2ResultModel(responseStatus=$responseStatus, result=$result)"

    data class R2Result(
        @SerializedName("r2") val r2: String
    ) {
        /**
         * Prints Result, not R2Result.
         */
        override fun toString(): String = "Result(r2=$r2)"
    }
}
