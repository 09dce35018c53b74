/*
 * Builds a card payment source object whose nesting and SerializedName keys give Gson its
 * snake_case JSON shape. The constructor copies its arguments into Source, Card and
 * BillingAddress, and ApplicationContext carries the vault flag and redirect URLs. Because these
 * Gson annotations are on the nested classes' properties, the constructor parameters themselves
 * are never serialized; only source, applicationContext and their contents are.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Suppress("PropertyName")
class PayPalCreditCardData(name: String, number: String, expiry: String, securityCode: String, addressLine1: String,
                           addressLine2: String?, adminArea1: String?, adminArea2: String?, postcode: String, countryCode: String) {

    class Source : Serializable {
        @SerializedName("card")
        var card: Card = Card()
    }

    /**
     * The lateinit fields are always set by the outer init block, so reading them on a Card made
     * there never throws.
     */
    class Card : Serializable {
        @SerializedName("name")
        lateinit var name: String

        @SerializedName("number")
        lateinit var number: String

        @SerializedName("expiry")
        lateinit var expiry: String

        @SerializedName("security_code")
        lateinit var securityCode: String

        /**
         * A fixed value, so every card serializes the same verification method.
         */
        @SerializedName("verification_method")
        val verificationMethod: String = "SCA_WHEN_REQUIRED"

        @SerializedName("billing_address")
        var billingAddress: BillingAddress = BillingAddress()
    }

    class BillingAddress : Serializable {
        @SerializedName("address_line_1")
        lateinit var addressLine1: String

        @SerializedName("address_line_2")
        var addressLine2: String? = null

        @SerializedName("admin_area_1")
        var adminArea1: String? = null

        @SerializedName("admin_area_2")
        var adminArea2: String? = null

        @SerializedName("postal_code")
        lateinit var postalCode: String

        @SerializedName("country_code")
        lateinit var countryCode: String
    }

    val source: Source = Source()

    val applicationContext: ApplicationContext = ApplicationContext()

    class ApplicationContext : Serializable {
        @SerializedName("vault_on_approval")
        var vaultOnApproval: Boolean = false
            // Only ApplicationContext itself can change this, so from outside it always stays
            // false.
            private set

        @SerializedName("return_url")
        var returnUrl: String = ""

        @SerializedName("cancel_url")
        var cancelUrl: String = ""
    }

    /**
     * Reads through to the card instead of keeping its own copy, so it always matches what is
     * serialized.
     */
    val expiry: String
        get() = source.card.expiry

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so source and its
     * card already exist when this block writes into them.
     */
    init {
        source.card.name = name
        source.card.number = number
        source.card.expiry = expiry
        source.card.securityCode = securityCode

        val billingAddress = source.card.billingAddress
        // Null or blank optional fields are skipped and stay null, so "  " for addressLine2 leaves
        // it null, which Gson leaves out of the JSON by default.
        if (!addressLine2.isNullOrBlank()) billingAddress.addressLine2 = addressLine2
        if (!adminArea1.isNullOrBlank()) billingAddress.adminArea1 = adminArea1
        if (!adminArea2.isNullOrBlank()) billingAddress.adminArea2 = adminArea2
        billingAddress.addressLine1 = addressLine1
        billingAddress.postalCode = postcode
        billingAddress.countryCode = countryCode
    }
}
