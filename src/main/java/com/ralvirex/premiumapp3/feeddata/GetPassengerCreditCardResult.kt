package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** Whether a card is linked to a payment method (an account). */
class GetPassengerCreditCardResult : BaseResult() {
    @SerializedName("HasCreditCard") var hasCreditCard: Boolean = false
}
