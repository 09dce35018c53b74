/*
 * Reports a booking's card transaction status (pending, accepted or declined) and an error code.
 * Both are nullable, and a missing Content leaves both unknown.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** Whether the card transaction of a booking went through. */
class TransactionStatusResult : BaseResult() {

    @SerializedName("Content") var content: Content? = null

    class Content : java.io.Serializable {
        @SerializedName("Status") var status: CreditCardTransactionStatus? = null
        @SerializedName("ErrorCode") var errorCode: Int? = null
    }

    enum class CreditCardTransactionStatus {
        PENDING,
        ACCEPTED,
        DECLINED
    }
}
