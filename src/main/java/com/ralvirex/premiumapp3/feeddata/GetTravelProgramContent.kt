package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** A travel programme the passenger can book under, with its validation questions. */
data class GetTravelProgramContent(
    @SerializedName("TravelProgramId") val travelProgramId: Long? = null,
    @SerializedName("ValidationQuestions") val validationQuestions: ArrayList<ValidationQuestion>? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("AccountId") val accountId: Long? = null,
    @SerializedName("DriverNote") val driverNote: String? = null,
    @SerializedName("Balance") val balance: BigDecimal? = null
) : Serializable {

    fun hasValidationQuestions() = !validationQuestions.isNullOrEmpty()

    fun hasBalance() = balance != null

    /** A question the passenger must answer; [answer] is filled in before booking. */
    data class ValidationQuestion(
        @SerializedName("ValidationQuestionId") val validationQuestionId: Long? = null,
        @SerializedName("Question") val question: String? = null,
        @SerializedName("Answer") var answer: String? = null
    ) : Serializable
}
