/*
 * Holds the passenger's name, contact details, country and marketing consent, plus which sign-in
 * methods are enabled for the account.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The signed-in passenger's profile as returned by login and registration. */
class UserProfile : Serializable {
    @SerializedName("FirstName") var firstName: String? = null
    @SerializedName("LastName") var lastName: String? = null
    @SerializedName("Email") var email: String? = null
    @SerializedName("Telephone") var telephone: String? = null
    @SerializedName("CountryID") var countryId: String? = null
    @SerializedName("MarketingAllowed") var marketingAllowed: Boolean = false
    /**
     * The sign-in flags default to false, so a flag the server omits reads as not enabled.
     */
    @SerializedName("PasswordEnabled") var passwordEnabled: Boolean = false
    @SerializedName("AppleEnabled") var appleEnabled: Boolean = false
    @SerializedName("FacebookEnabled") var facebookEnabled: Boolean = false
    @SerializedName("GoogleEnabled") var googleEnabled: Boolean = false
    @SerializedName("PhoneEnabled") var phoneEnabled: Boolean = false
}
