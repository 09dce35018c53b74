package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.UserProfile

/** What login and registration results have in common. */
interface LoginCheck {
    fun isSuccess(): Boolean

    /** The server asks for an app update (it sent an update URL). */
    val isVersionOutOfDate: Boolean
        get() = !updateUrl().isNullOrEmpty()

    fun profile(): UserProfile?

    fun token(): String?

    fun updateUrl(): String? = null

    /** The system's terms changed since the passenger accepted them (asked for with the sign-in). */
    fun termsUpdated(): Boolean = false
}
