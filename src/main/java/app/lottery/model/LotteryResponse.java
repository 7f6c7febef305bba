/*
 * Gson target for a lottery query response: a ResponseStatus plus a list of LotteryItem entries,
 * each pairing an id with its LotteryData and an AgentLocation. All fields are final and have no
 * setters, so they are set only by the constructors or by Gson through reflection.
 */
package app.lottery.model;

import com.google.gson.annotations.SerializedName;

import app.api.model.AgentLocation;
import app.api.model.ResponseStatus;

import java.util.ArrayList;

public final class LotteryResponse {

    @SerializedName("responseStatus")
    private final ResponseStatus responseStatus;
    @SerializedName("result")
    private final ArrayList<LotteryItem> result;

    public LotteryResponse(ResponseStatus responseStatus, ArrayList<LotteryItem> result) {
        this.responseStatus = responseStatus;
        this.result = result;
    }

    public final ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public final ArrayList<LotteryItem> getResult() {
        return result;
    }

    /**
     * Static nested, so Gson can build it without an enclosing LotteryResponse instance.
     */
    public final static class LotteryItem {

        @SerializedName("id")
        private final String id;
        @SerializedName("lottery_data")
        private final LotteryData lotteryData;
        @SerializedName("agent_data")
        private final AgentLocation agentData;

        public LotteryItem(String id, LotteryData lotteryData, AgentLocation agentData) {
            this.id = id;
            this.lotteryData = lotteryData;
            this.agentData = agentData;
        }

        public final AgentLocation getAgentData() {
            return agentData;
        }

        public final String getId() {
            return id;
        }

        public final LotteryData getLotteryData() {
            return lotteryData;
        }
    }
}
