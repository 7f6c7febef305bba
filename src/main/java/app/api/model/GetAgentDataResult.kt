/*
 * Gson-mapped result payload that pairs an agent's profile with its store data.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class GetAgentDataResult(
    @SerializedName("profileData")
    val profileData: AgentProfile,
    @SerializedName("storeData")
    val storeData: StoreData
)
