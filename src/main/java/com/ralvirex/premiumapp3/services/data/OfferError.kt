package com.ralvirex.premiumapp3.services.data

/** An offer or booking result that can carry a server error. */
interface OfferError {
    fun isError(): Boolean
    fun errorCode(): String?
    fun errorDetails(): String?
    fun failureReason(): String?
    fun vendorMessage(): String?

    /** The error code as a number, or null when there is none or it is not numeric. */
    fun errorCodeAsInt(): Int? = errorCode()?.toIntOrNull()
}
