/*
 * Gson model of the prefixes response; with an untyped list, Gson fills result with its default
 * types, such as strings, doubles and maps.
 */
package response

import app.api.model.ResponseStatus
import com.google.gson.annotations.SerializedName

data class PrefixesModel(@SerializedName("responseStatus")
                         val responseStatus: ResponseStatus,
                         @SerializedName("result")
                         val result: ArrayList<Any>)
