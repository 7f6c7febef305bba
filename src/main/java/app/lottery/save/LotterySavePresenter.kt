/*
 * Turns a Bundle of agent, place and lottery data into a save request, posts it, and routes the
 * server's answer to the ConfirmView. saveFromBundle parses the lottery list from JSON, builds an
 * AgentLocation and a SaveLotteryDataBody, then enqueues an asynchronous Retrofit call tagged with
 * the saveMyLottery operation header. A transport failure stores the same body through
 * OfflineComplainStore for a later resend and shows an offline message. A received response is
 * mapped by its status code to forceLogout, showSuccess or onError.
 */
package app.lottery.save

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.api.ApiClient
import app.api.RequestHeaders
import app.api.model.AgentLocation
import app.api.model.BaseResultModel
import app.lottery.model.LotteryData
import app.lottery.model.SaveLotteryDataBody
import app.lottery.model.SaveLotteryDataBody.SaveData
import app.offline.OfflineComplainStore
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Connection.RetrofitService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LotterySavePresenter(val mContext: Context, val mViewModel: ConfirmView) : ConfirmPresenter {

    /**
     * A null bundle does nothing, since every step runs inside the let block.
     */
    override fun saveFromBundle(bundle: Bundle?) {
        bundle?.let {
            val lotteryData = it.getString("lotteryData")

            // Any exception thrown while parsing or building the request ends in the empty catch,
            // so in that case the view gets no callback at all.
            try {

                val gson = Gson()
                // The TypeToken keeps the generic element type, so Gson builds LotteryData objects
                // rather than untyped maps.
                val collectionType = object : TypeToken<ArrayList<LotteryData>>() {}.type
                // Malformed JSON throws here and falls into the catch below, so no request is
                // sent.
                val _lotteryData: ArrayList<LotteryData> = gson.fromJson<ArrayList<LotteryData>>(lotteryData, collectionType)

                // Missing string extras become empty strings, so AgentLocation always gets
                // non-null text.
                val agentCardNo = it.getString("agentCardNo") ?: ""
                val agentCode = it.getString("agentCode") ?: ""
                val agentName = it.getString("agentName") ?: ""
                val placeDistrict = it.getString("placeDistrict") ?: ""
                val placeSubdistrict = it.getString("placeSubdistrict") ?: ""
                val placeProvince = it.getString("placeProvince") ?: ""
                val postcode = it.getString("postcode") ?: ""
                val placeName = it.getString("placeName") ?: ""
                // getDouble returns 0.0 when the key is absent, so a missing coordinate is sent as
                // "0.0".
                val placeLat = it.getDouble("placeLat").toString()
                val placeLong = it.getDouble("placeLong").toString()
                // Unlike the fields above, a missing address becomes the text "null", because
                // toString is called on the nullable result.
                val address = it.getString("address").toString()

                val location = AgentLocation(agentCardNo, agentCode, agentName, placeDistrict, placeLat, placeLong, placeName,
                        placeProvince, placeSubdistrict, postcode, address)

                // The failure callback reuses this same body object for offline storage.
                val body = SaveLotteryDataBody(SaveData(location, _lotteryData))

                val retrofitService: RetrofitService = ApiClient.factory
                        .createRetrofit(mContext)
                        .create(RetrofitService::class.java)
                val headerMap = RequestHeaders.factory.buildHeaders(mContext)
                // This is the same operation key and value that OfflineComplainStore sends when it
                // replays a stored lottery request.
                headerMap["operation"] = "saveMyLottery"
                retrofitService.postSaveMyLottery(headerMap, body).enqueue(object : Callback<BaseResultModel> {
                    // A transport failure, such as no network or a timeout, queues the request as
                    // a type 1 Ticket in Realm and tells the user it will be sent later.
                    override fun onFailure(call: Call<BaseResultModel>, t: Throwable) {
                        OfflineComplainStore().saveLotteryOffline(mContext, body)
                        val message: String = mContext.getString(R.string.error_message_offline_mylottery)
                        mViewModel.showMessage(message)
                    }

                    // The checks run in order. For example, a successful HTTP reply with code
                    // "10011" forces a logout, and one with "00000" shows success. Any other
                    // non-null responseStatus, including "00007" or a failed HTTP status that
                    // still has a body, goes to onError with the server's own code and message.
                    override fun onResponse(call: Call<BaseResultModel>, response: Response<BaseResultModel>) {
                        val responseCode: String?
                        val message: String?
                        when {
                            response.body() != null -> {
                                when {
                                    response.isSuccessful && TextUtils.equals(response.body()!!.responseStatus?.code, "10011") -> {
                                        mViewModel.forceLogout(response.body()!!.responseStatus.message)
                                    }
                                    response.isSuccessful && TextUtils.equals(response.body()!!.responseStatus?.code, "00000") -> {
                                        mViewModel.showSuccess(response.body()!!.responseStatus.message)
                                    }
                                    response.body()!!.responseStatus?.code.equals("00007", ignoreCase = true) || response.body()!!.responseStatus != null -> {
                                        responseCode = response.body()!!.responseStatus.code
                                        message = response.body()!!.responseStatus.message
                                        mViewModel.onError(message, responseCode)
                                    }
                                    else -> {
                                        message = mContext.getString(R.string.error_message)
                                        responseCode = ""
                                        mViewModel.onError(message, responseCode)
                                    }
                                }
                            }
                            else -> {
                                message = mContext.getString(R.string.error_message)
                                responseCode = ""
                                mViewModel.onError(message, responseCode)
                            }
                        }
                    }
                })

            } catch (ex: Exception) {
                //nothing
            }
        }
    }
}
