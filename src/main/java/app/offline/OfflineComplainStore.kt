/*
 * Keeps failed complaint and lottery uploads in Realm as Ticket rows and replays them one at a
 * time. The save methods insert a Ticket whose id is the current time in milliseconds, whose type
 * is 1 for lottery or 2 for complaint, and whose data is the Gson JSON of the request body.
 * resendPending takes the first Ticket, starts the matching upload and deletes the row in the same
 * transaction. A successful upload calls resendPending again, so the queue drains until it is
 * empty or until a failure re-inserts the body as a new Ticket. Each method opens its own Realm
 * instance and closes it in both transaction callbacks.
 */
package app.offline

import android.content.Context
import android.text.TextUtils
import app.api.ApiClient
import app.api.RequestHeaders
import app.api.model.BaseResultModel
import app.complain2.SaveComplainBody
import app.lottery.model.SaveLotteryDataBody
import app.realm.RealmOpener
import com.selvefen.lottery.glolottery.Connection.RetrofitService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import model2.Ticket
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class OfflineComplainStore : RealmOpener() {
    /**
     * Take the first pending entry, upload it by its type and delete it from realm
     */
    fun resendPending(context: Context) {
        // The instance stays open until the async transaction reports OnSuccess or OnError, and
        // each of those callbacks closes it.
        val host = openRealm(context)

        host.executeTransactionAsync(
                {
                    // No sort is applied, so which pending Ticket counts as first is left to
                    // Realm.
                    val rs: Ticket? = it.where(Ticket::class.java).findFirst() as Ticket?

                    if (rs != null && rs.id != null && rs.data != null) {
                        if (rs.type == 1) {
                            // The upload is only enqueued here, and its network result arrives
                            // after this transaction has committed.
                            uploadLottery(context, id = rs.id!!, data = rs.data!!)

                        } else if (rs.type == 2) {
                            uploadComplain(context, id = rs.id!!, data = rs.data!!)
                        }

                    }
                    // The row is deleted whatever its type or upload outcome; a failed upload
                    // writes a fresh Ticket instead of keeping this one. A Ticket with a null id
                    // or null data, or with a type other than 1 or 2, is simply removed.
                    rs?.deleteFromRealm()
                },
                Realm.Transaction.OnSuccess {
                    host.close()
                },
                Realm.Transaction.OnError {
                    host.close()
                })
    }

    /**
     * Upload Complain form entry to server
     */
    fun uploadComplain(context: Context, id: String, data: String) {
        // An exception while decoding data or building the call is caught and nothing is stored
        // again, so that entry leaves the queue.
        try {
            val retrofitService: RetrofitService = ApiClient.factory
                    .createRetrofit(context)
                    .create(RetrofitService::class.java)

            // data holds JSON written by saveComplainOffline, so it decodes back into a
            // SaveComplainBody.
            val body: SaveComplainBody = Gson().fromJson<SaveComplainBody>(data, object : TypeToken<SaveComplainBody>() {}.type)

            val headerMap = RequestHeaders.factory.buildHeaders(context)

            headerMap["operation"] = "saveComplainData"

            retrofitService.saveComplainData(headerMap, body).enqueue(object : Callback<BaseResultModel> {
                override fun onFailure(call: Call<BaseResultModel>, t: Throwable) {
                    saveComplainOffline(context, body)
                }

                override fun onResponse(call: Call<BaseResultModel>, response: Response<BaseResultModel>) {
                    // Only an HTTP success with code "00000" counts; it moves on to the next
                    // pending Ticket. Anything else stores the body again as a new type 2 Ticket
                    // with a new timestamp id.
                    if (response.body() != null && response.isSuccessful && TextUtils.equals(response.body()!!.responseStatus.code, "00000")) {
                        // success!
                        resendPending(context)
                    } else {
                        saveComplainOffline(context, body)
                    }
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * Upload Lottery submit to server
     */
    fun uploadLottery(context: Context, id: String, data: String) {
        try {
            val retrofitService: RetrofitService = ApiClient.factory
                    .createRetrofit(context)
                    .create(RetrofitService::class.java)

            val body: SaveLotteryDataBody = Gson().fromJson<SaveLotteryDataBody>(data, object : TypeToken<SaveLotteryDataBody>() {}.type)

            val headerMap = RequestHeaders.factory.buildHeaders(context)

            headerMap["operation"] = "saveMyLottery"

            retrofitService.postSaveMyLottery(headerMap, body).enqueue(object : Callback<BaseResultModel> {
                override fun onFailure(call: Call<BaseResultModel>, t: Throwable) {
                    saveLotteryOffline(context, body)
                }

                override fun onResponse(call: Call<BaseResultModel>, response: Response<BaseResultModel>) {
                    // Lottery accepts two outcomes as long as a body exists: a successful reply
                    // with "00000", or code "50003" whatever the HTTP status. Either one moves on
                    // to the next pending Ticket.
                    if ((response.body() != null && response.isSuccessful && TextUtils.equals(response.body()!!.responseStatus.code, "00000"))
                            || (response.body() != null && TextUtils.equals(response.body()!!.responseStatus.code, "50003"))) {
                        // success!
                        resendPending(context)
                    } else {
                        // Any other reply re-queues the body as a new type 1 Ticket.
                        saveLotteryOffline(context, body)
                    }
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * Delete all pending complain and lottery entries from db
     */
    fun deletePendingRecords(context: Context) {
        val host = openRealm(context)

        host.executeTransactionAsync(
                {
                    // Removes every Ticket of both types in one transaction.
                    it.where(Ticket::class.java).findAll().deleteAllFromRealm()
                },
                Realm.Transaction.OnSuccess {
                    host.close()
                },
                Realm.Transaction.OnError {
                    host.close()
                })
    }

    /**
     * Launch the recording of Complain Form entry to Realm Store
     */
    fun saveComplainOffline(context: Context, body: SaveComplainBody) {
        val host = openRealm(context)

        host.executeTransactionAsync(
                {
                    // Type 2 makes resendPending route this row to uploadComplain. Two saves
                    // within the same millisecond would get the same id.
                    it.insert(Ticket(Calendar.getInstance().timeInMillis.toString(), 2, Gson().toJson(body)))
                },
                Realm.Transaction.OnSuccess {
                    host.close()
                },
                Realm.Transaction.OnError {
                    host.close()
                })
    }

    /**
     * Launch the recording of Lottery Upload API call entry to Realm Store
     */
    fun saveLotteryOffline(context: Context, body: SaveLotteryDataBody) {
        val host = openRealm(context)

        host.executeTransactionAsync(
                {
                    // Type 1 makes resendPending route this row to uploadLottery.
                    it.insert(Ticket(Calendar.getInstance().timeInMillis.toString(), 1, Gson().toJson(body)))
                },
                Realm.Transaction.OnSuccess {
                    host.close()
                },
                Realm.Transaction.OnError {
                    host.close()
                })
    }

    companion object
}
