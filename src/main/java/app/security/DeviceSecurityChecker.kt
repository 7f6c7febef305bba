/*
 * Blocks use of the app on rooted or instrumented devices. ProcessChecker inspects running
 * processes through ActivityManager, and a hit shows a one-button dialog whose button ends the
 * app's task. Otherwise a random device token is posted with the built request headers through a
 * Retrofit service, and R2Callback reports the asynchronous outcome to the listener.
 */
package app.security

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.view.View
import app.api.ApiClient
import app.api.RequestHeaders
import app.dialog.OneButtonDialog
import app.image.ImageResultCallback
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Connection.RetrofitService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

class DeviceSecurityChecker {

    // 以隨機 UUID 的 SHA-256 雜湊前 16 碼（大寫）作為 token
    fun generateDeviceToken(): String {
        // Each call draws a new random UUID, so tokens differ between calls; the 32-byte digest
        // becomes 64 hex characters, of which 16 are kept.
        val uuid = UUID.randomUUID()
        val sha256 = MessageDigest.getInstance("SHA-256")
        sha256.update(uuid.toString().toByteArray())
        return CipherHelper().bytesToHex(sha256.digest()).substring(0, 16).uppercase()
    }

    companion object {
        @JvmStatic
        fun exitAppOnClick(dialog: OneButtonDialog, mContext: Context, view: View) {
            // Requires mContext to be an Activity; finishAffinity then closes it and the
            // activities below it in the task that share its affinity.
            dialog.dismiss()
            (mContext as Activity).finishAffinity()
        }

    }

    // 檢查設備是否 Root
    fun verifyDevice(mContext: Context, listener: ImageResultCallback)  {
        // 檢查設備是否 Root
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (ProcessChecker().hasRootOrFridaProcess(activityManager)) {
            val dialog = OneButtonDialog(mContext).apply {
                setMessageResId(R.string.text_root_device)
                setPrimaryButtonText(R.string.close)
                setPrimaryClickListener {
                    exitAppOnClick(this, mContext, it)
                }
            }
            dialog.show()
        } else {
            // 向後端發送 token 並獲取 R2
            val apiService = ApiClient.factory.createRetrofit(mContext).create(RetrofitService::class.java)
            try {
                val token = generateDeviceToken()
                val call = apiService.postGetR2(RequestHeaders.factory.buildHeaders(mContext), token)
                // The same token is handed to R2Callback so it can be returned together with r2 on
                // a successful reply.
                call.enqueue(R2Callback(listener, token))

            } catch (e: NoSuchAlgorithmException) {
                listener.onResult(e.message!!)
            }
        }
    }

}
