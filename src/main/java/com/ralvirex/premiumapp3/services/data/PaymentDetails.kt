/*
 * Holds payment settings that Gson maps under capitalised keys; environment and configurationPack
 * are nullable, while currency and amount are declared non-null.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentDetails(
    @SerializedName("Environment") val environment: Environment?,
    @SerializedName("Currency") val currency: String,
    @SerializedName("TestTransactionAmount") val testTransactionAmount: Float,
    @SerializedName("ConfigurationPack") val configurationPack: String?
) : Serializable
