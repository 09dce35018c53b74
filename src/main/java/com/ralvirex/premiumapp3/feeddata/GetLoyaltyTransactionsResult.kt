/*
 * Holds the passenger's loyalty scheme as Gson reads it: the balance, the threshold, the reward
 * per unit and whether the scheme pays cash.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** The user's loyalty reward scheme and balance. */
class GetLoyaltyTransactionsResult : BaseResult() {

    @SerializedName("LoyaltyRewardScheme") var loyaltyRewardScheme: LoyaltyRewardScheme? = null

    class LoyaltyRewardScheme : Serializable {
        @SerializedName("RewardBalance") var rewardBalance: BigDecimal? = null
        @SerializedName("RewardThreshold") var rewardThreshold: BigDecimal? = null
        @SerializedName("RewardPerUnit") var rewardPerUnit: BigDecimal? = null
        /**
         * Defaults to false when the key is absent, unlike the nullable amounts above it.
         */
        @SerializedName("IsCashScheme") var isCashScheme: Boolean = false
    }
}
