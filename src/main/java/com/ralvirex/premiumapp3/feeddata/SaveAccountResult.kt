package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The payment method id given to a newly saved account. */
class SaveAccountResult : BaseResult() {
    @SerializedName("PaymentMethodId") var paymentMethodId: Long = 0
}
