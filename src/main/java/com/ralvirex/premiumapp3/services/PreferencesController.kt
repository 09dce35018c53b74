/*
 * Reads and writes single values in the private SharedPreferences file named FILE, with no cache
 * of its own. Each getter reads straight from the file, and each setter writes one key through
 * core-ktx's edit block, which applies asynchronously by default. Objects are stored as Gson JSON
 * strings and read back as null when they are missing or cannot be parsed. Per-booking flags and
 * routes use a key prefix followed by the booking id.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvirex.premiumapp3.ApplicationInstance

/** The app's stored preferences, kept in SharedPreferences. */
object PreferencesController {

    /** How the user last signed in, offered again on the next sign-in. */
    data class LoginDetails(
        var type: ProfileController.LoginType,
        var countryId: String? = null,
        var phoneNumber: String? = null,
        var phoneNumberNoDialCode: String? = null,
        var email: String? = null
    )

    /**
     * Name of the preferences file; renaming it leaves every stored value behind in the old file.
     */
    private const val FILE = "preferences"
    private const val PREVIOUS_LOGIN_DETAILS = "previousLoginDetails"
    private const val AUTO_LOGIN_TOKEN = "autoLoginToken"
    private const val LEGACY_LOGIN_USER_NAME = "legacyLoginUserName"
    private const val LEGACY_LOGIN_PASSWORD = "legacyLoginPassword"
    private const val SHOW_DEFERRED_WARNING_DIALOG = "showDeferredWarningDialog"
    private const val VIA_HINT_DISMISSED = "viaHintDismissed"
    private const val PAY_AT_END_DISMISSED_ONCE = "payAtEndDismissedOnce"
    private const val CENTRE_MARKER_ICON_TAXI = "centreMarkerIconTaxi"
    private const val LAST_SELECTED_VEHICLE = "lastSelectedVehicle"
    /**
     * Prefix keys with the booking id appended, e.g. booking 42 gives "bookingRoute_42".
     */
    private const val BOOKING_ROUTE = "bookingRoute_"
    private const val BOOKING_RATING_PROMPTED = "bookingRatingPrompted_"
    private const val BOOKING_TIMED_OUT = "bookingTimedOut_"

    /**
     * One Gson instance is shared by every JSON read and write here.
     */
    private val gson = Gson()

    /**
     * Looked up on every access; Context.getSharedPreferences returns the same cached instance for
     * a given name within the process.
     */
    private val preferences: SharedPreferences
        get() = ApplicationInstance.context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * Setting null clears the key, since putString with null removes it. Stored JSON that no
     * longer parses as LoginDetails reads as null instead of throwing.
     */
    var previousLoginDetails: LoginDetails?
        get() = preferences.getString(PREVIOUS_LOGIN_DETAILS, null)
            ?.let { runCatching { gson.fromJson(it, LoginDetails::class.java) }.getOrNull() }
        set(value) = preferences.edit { putString(PREVIOUS_LOGIN_DETAILS, value?.let { gson.toJson(it) }) }

    /**
     * Empty string when nothing is stored; the elvis operator also covers the platform type's
     * possible null.
     */
    var autoLoginToken: String
        get() = preferences.getString(AUTO_LOGIN_TOKEN, "") ?: ""
        set(value) = preferences.edit { putString(AUTO_LOGIN_TOKEN, value) }

    var legacyLoginUserName: String
        get() = preferences.getString(LEGACY_LOGIN_USER_NAME, "") ?: ""
        set(value) = preferences.edit { putString(LEGACY_LOGIN_USER_NAME, value) }

    var legacyLoginPassword: String
        get() = preferences.getString(LEGACY_LOGIN_PASSWORD, "") ?: ""
        set(value) = preferences.edit { putString(LEGACY_LOGIN_PASSWORD, value) }

    /**
     * Defaults to true, so the dialog keeps showing until this is set to false.
     */
    var showDeferredWarningDialog: Boolean
        get() = preferences.getBoolean(SHOW_DEFERRED_WARNING_DIALOG, true)
        set(value) = preferences.edit { putBoolean(SHOW_DEFERRED_WARNING_DIALOG, value) }

    var isViaHintDismissed: Boolean
        get() = preferences.getBoolean(VIA_HINT_DISMISSED, false)
        set(value) = preferences.edit { putBoolean(VIA_HINT_DISMISSED, value) }

    var isPayAtEndDismissedOnce: Boolean
        get() = preferences.getBoolean(PAY_AT_END_DISMISSED_ONCE, false)
        set(value) = preferences.edit { putBoolean(PAY_AT_END_DISMISSED_ONCE, value) }

    /**
     * False when the key has never been written; this object only reads it.
     */
    fun isCentreMarkerIconTaxi(): Boolean = preferences.getBoolean(CENTRE_MARKER_ICON_TAXI, false)

    /**
     * Overwrites the single stored id with each choice.
     */
    fun setLastSelectedVehiclePreference(vehicleSpecificationId: Int) =
        preferences.edit { putInt(LAST_SELECTED_VEHICLE, vehicleSpecificationId) }

    /** The stored route points of a finished booking, or null when none is stored. */
    fun loadBookingRoute(bookingId: Int): List<LatLng>? {
        // The anonymous TypeToken subclass keeps the List<LatLng> element type that erasure would
        // otherwise lose, so Gson builds LatLng items.
        val type = object : TypeToken<List<LatLng>>() {}.type
        // Malformed JSON yields null, the same as a booking with no stored route.
        return preferences.getString(BOOKING_ROUTE + bookingId, null)
            ?.let { runCatching { gson.fromJson<List<LatLng>>(it, type) }.getOrNull() }
    }

    /**
     * Set once per booking and never cleared by this object, so each booking keeps its own key.
     */
    fun saveBookingRatingPrompted(bookingId: Int) = preferences.edit { putBoolean(BOOKING_RATING_PROMPTED + bookingId, true) }

    fun loadBookingRatingPrompted(bookingId: Int): Boolean = preferences.getBoolean(BOOKING_RATING_PROMPTED + bookingId, false)

    /**
     * False for a booking that has no stored flag.
     */
    fun isBookingTimedOut(bookingId: Int): Boolean = preferences.getBoolean(BOOKING_TIMED_OUT + bookingId, false)
}
