/*
 * Turns the outcome of the R2 request into listener calls. Transport failures and non-matching
 * replies report a message through onResult, while status code "00000" hands back the token that
 * was sent, together with r2.
 */
package app.security

import android.text.TextUtils
import app.api.model.R2ResultModel
import app.image.ImageResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class R2Callback(
    private val listener: ImageResultCallback,
    private val token: String,
) : Callback<R2ResultModel> {

    override fun onFailure(call: Call<R2ResultModel>, t: Throwable) {
        // Network or conversion errors forward the throwable's message, or its description when it has none.
        listener.onResult(t.message ?: t.toString())
    }

    override fun onResponse(call: Call<R2ResultModel>, response: Response<R2ResultModel>) {
        // Both success branches assume a non-null body whenever isSuccessful holds; code "10011"
        // reports the HTTP reason phrase via onResult.
        if (
            response.isSuccessful
            && TextUtils.equals(response.body()!!.responseStatus.code, "10011")
        ) {
            listener.onResult(response.message())
        } else if (
            response.isSuccessful
            && TextUtils.equals(response.body()!!.responseStatus.code, "00000")
        )
            listener.onFailure(token, response.body()!!.result.r2)
        else
            try {
                // Reached for HTTP errors and for any other status code, forwarding the HTTP
                // reason phrase.
                listener.onResult(response.message())
            } catch (e: Exception) {
                listener.onResult(e.message!!)
            }
    }

}
