/*
 * Request body that Gson serializes as a top-level data object holding the agent's location and
 * the lottery entries being saved.
 */
package app.lottery.model

import app.api.model.AgentLocation
import com.google.gson.annotations.SerializedName

data class SaveLotteryDataBody(
    @SerializedName("data")
    val data: SaveData

){
    class SaveData(
        @SerializedName("agent_data")
        val agentData: AgentLocation,
        @SerializedName("lottery_data")
        val lotteryData: ArrayList<LotteryData>
    )
}
