/*
 * Holds what login returns under Content: the profile, the token and the modify token, and whether
 * the terms and conditions were updated. Registration's result reuses this Content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class LoginResult : BaseResult() {

    @SerializedName("Content") var content: Content? = null

    class Content : java.io.Serializable {
        @SerializedName("Profile") var profile: UserProfile? = null
        @SerializedName("Token") var token: String? = null
        @SerializedName("ModifyToken") var modifyToken: String? = null
        @SerializedName("TermsAndConditionsUpdated") var termsAndConditionsUpdated: Boolean = false
    }
}
