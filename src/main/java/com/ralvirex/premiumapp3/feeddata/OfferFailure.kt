package com.ralvirex.premiumapp3.feeddata

/** Why an offer for one vehicle type failed. */
class OfferFailure(val failureReason: String?, val failureCode: Int?)
