/*
 * Builds the HTTPS endpoint strings the app calls, using four private URI builders that differ in
 * host and path layout. Most endpoints go through getUri, which places the service path under the
 * service host. The proxy, gateway and PayPal endpoints use other layouts. The stored endpoints
 * are computed once, when the object is initialized, while the three payment provider properties
 * at the end are getters that read the injected settings controller's sandbox flag on every
 * access.
 */
package com.ralvirex.premiumapp3

import android.net.Uri
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * All stored endpoint vals are built together during object initialization, so editing a builder
 * changes every endpoint that uses it.
 */
object AppGlobals : KoinComponent {

    /**
     * getUri and getProxyUri add this with appendPath, so it is encoded as one path segment.
     */
    const val TARGET_PATH = "TaxiProApi.svc"
    /**
     * This is added with appendEncodedPath, so its slash stays a separator and gives two segments,
     * api and paypal.
     */
    const val PAYPAL_PATH = "api/paypal"
    /**
     * This is reused as the endpoint name for driverImage below.
     */
    const val HTTP_CDN_DRIVER_API = "GetDriverImageForBooking"

    /**
     * The Koin delegate resolves the controller lazily on first read, and only the three payment
     * getters read it, so Koin must be started before any of them is used.
     */
    private val settingsController: SettingsController by inject()

    // Api helpers
    private fun getUri(api: String) = Uri.Builder()
            .scheme("https")
            .encodedAuthority("service.booking.example")
            .appendPath(TARGET_PATH)
            .appendEncodedPath(api)
            .build()
            .toString()

    /**
     * Unlike getUri, the api name goes through appendPath, so a slash in it would be escaped
     * rather than split. Two fixed segments always follow it, so "Route" gives the path
     * TaxiProApi.svc/Route plus those two segments.
     */
    private fun getProxyUri(api: String) = Uri.Builder()
            .scheme("https")
            .encodedAuthority("service.booking.example")
            .appendPath(TARGET_PATH)
            .appendPath(api)
            .appendPath("SamplePremiumAppV3_3004_1")
            .appendPath("33004")
            .build()
            .toString()

    /**
     * This uses the gateway host with no service path prefix, and appends the api name encoded, so
     * slashes in it stay separators.
     */
    private fun getNewUri(api: String) = Uri.Builder()
            .scheme("https")
            .encodedAuthority("gateway.booking.example")
            .appendEncodedPath(api)
            .build()
            .toString()

    /**
     * The api name is a single escaped segment under api/paypal, so "GetOAuthToken" gives the path
     * api/paypal/GetOAuthToken on the service host.
     */
    private fun getPayPalUri(api: String) = Uri.Builder()
        .scheme("https")
        .encodedAuthority("service.booking.example")
        .appendEncodedPath(PAYPAL_PATH)
        .appendPath(api)
        .build()
        .toString()

    // APIs
    val register = getUri("v2/Register")
    /**
     * getUri appends with appendEncodedPath, so names such as v2/Register or MyProfile/Delete keep
     * their slashes as path separators.
     */
    val registerOTP = getUri("OTPRegister")
    val legacyLogin = getUri("Login")
    val login = getUri("v2/Login")
    val applicationPreferences = getUri("GetAppPreferences")
    val bookingCancellation = getUri("AppCancelBooking")
    val submitPayAtEndPayment = getUri("SubmitPayAtEndPaymentRequest")
    val tipBooking = getUri("TipBooking")
    val searchBestOffer = getUri("SearchBestOfferPapp5")
    val confirmOffer = getUri("AppConfirmOffer")
    val modifyBookingVehicle = getUri("ModifyBookingVehicle")
    val getAlternateVehicleOptions = getUri("GetAlternateVehicleOptions")
    val bookingById = getUri("GetAppBookingById")
    val carLocation = getUri("GetCarLocation")
    val carDetails = getUri("GetCarDetails")
    val vehicleMarkers = getUri("GetVehicleMarkers")
    val getMyWallet = getUri("GetMyWallet")
    val travelPrograms = getUri("GetTravelPrograms")
    val recentAddresses = getUri("GetAppRecents")
    val appRecentsForLocation = getUri("GetAppRecentsForLocation")
    val addressByQuery = getUri("AppGetAddressesByQuery")
    val saveTalroNoCreditCardUsingToken = getUri("SaveTalroNoCreditCardUsingToken")
    val saveMyPosCreditCardUsingToken = getUri("SaveMyPosCreditCardUsingToken")
    val favouriteAddresses = getUri("GetMapMarkers")
    val deleteFavourite = getUri("DeleteFavourite")
    val saveFavourite = getUri("SaveFavourite")
    val saveProfile = getUri("SaveProfile")
    val saveCreditCard = getUri("CreateCreditCardWithThreeDSecure")
    val saveOpayoCreditCard = getUri("SagePayCreateCreditCardFromIdentifier")
    val createOpayoSessionKey = getUri("SagePayCreateSessionKey")
    val createJudoSessionKey = getUri("TalroNoCreateSessionKey")
    val flightsByAirportAndAirline = getUri("GetFlightsByAirportAndAirline")
    val flightAirlines = getUri("GetAirlines")
    val bookingRelease = getUri("ReleaseBooking")
    val passwordValidationRegex = getUri("GetPasswordValidationRegex")
    val bookingRoute = getUri("GetBookingRoute")
    val validateTravelProgramQA = getUri("ValidateTravelProgramQA")
    val transactionStatus = getUri("GetTransactionAuthorizedStatus")
    val deleteProfile = getUri("MyProfile/Delete")
    /**
     * These five proxy endpoints must use names without slashes, because getProxyUri would escape
     * them.
     */
    val routing = getProxyUri("Route")
    val snapToRoad = getProxyUri("SnapToRoads")
    val geocode = getProxyUri("Geocode")
    val autocomplete = getProxyUri("Autocomplete")
    val addressDetail = getProxyUri("AddressDetail")
    /**
     * This is the only endpoint built with getNewUri, which puts it on the gateway host.
     */
    val passengerImage = getNewUri("passengerprofile/image")
    val loyaltyCardTransactionsFromDate = getUri("GetLoyaltyCardTransactionsFromDate")
    val validateNonPurseBookingAccount = getUri("ValidateNonPurseBookingAccount")
    val saveNonPurseBookingAccount = getUri("SaveNonPurseBookingAccount")
    val getBookingVendor = getUri("GetBookingVendor")
    val getMyProfile = getUri("GetMyProfile")
    /**
     * This reuses the shared constant instead of a literal, so both stay the same name.
     */
    val driverImage = getUri(HTTP_CDN_DRIVER_API)
    val getPassengerCreditCard = getUri("GetPassengerCreditCard")
    val updatePassengerCreditCard = getUri("UpdatePassengerCreditCardWithToken")
    /**
     * These four calls go to the app's own service host under api/paypal. They are separate from
     * the external PayPal getters further down.
     */
    val getPayPalOAuthToken = getPayPalUri("GetOAuthToken")
    val savePayPalCreditCardUsingToken = getPayPalUri("SaveCardToken")
    val savePayPalAccountUsingToken = getPayPalUri("SaveAccountToken")
    val checkPayPalOrderStatus = getPayPalUri("CheckOrderStatus")
    val oauthLogin = getUri("OAuthLogin")
    val updateOauth = getUri("UpdateOAuth")
    val updateOauthName = getUri("UpdateOAuthName")
    val sendForgotPasswordCodeEmail = getUri("SendForgotPasswordCodeEmail")
    val confirmForgotPasswordCodeEmail = getUri("ConfirmForgotPasswordCodeEmail")
    val confirmOTPCode = getUri("ConfirmOTPCode")
    val sendOTPCode = getUri("SendOTPCode")
    val updatePassword = getUri("UpdatePassword")
    val confirmEmailCanRegister = getUri("ConfirmEmail")
    val confirmTelephone = getUri("ConfirmTelephone")
    val verifyPhone = getUri("VerifyPhone")

    val registerNotifications = getUri("RegisterDeviceForNotifications")
    val unregisterNotifications = getUri("UnRegisterDeviceForNotifications")
    val rateJourney = getUri("RateJourney")
    val deletePaymentMethod = getUri("AppDeletePaymentMethod")
    val setDefaultPaymentMethod = getUri("SetAppDefaultPaymentMethod")
    val appEventsForUser = getUri("GetAppEventsForUser")
    val appBookingListForUser = getUri("GetAppBookingListForUser")

    //Stripe
    val stripeCreateSetupIntent = getUri("stripe/CreateSetupIntent")

    //Hail to app
    val hailToAppValidateVehicle = getUri("HailToApp/ValidateVehicle")
    /**
     * The HailToApp names contain a slash, which getUri keeps as a path separator.
     */
    val hailToAppSearchOffer = getUri("HailToApp/SearchOffer")
    val hailToAppConfirmOffer = getUri("HailToApp/ConfirmOffer")

    // Payment provider endpoints switch between sandbox and live
    val opayoCreateCreditCardIdentifier: String
        get() = if (settingsController.isPaymentSandbox) {
            "https://sandbox.opayo.eu.elavon.com/api/v1/card-identifiers"
        } else {
            "https://live.opayo.eu.elavon.com/api/v1/card-identifiers"
        }

    /**
     * Because this is a getter, it is evaluated on each access, so a change to isPaymentSandbox
     * affects the next call without rebuilding anything.
     */
    val paypalSaveCreditCard: String
        get() = if (settingsController.isPaymentSandbox) {
            "https://api-m.sandbox.paypal.com/v2/vault/payment-tokens"
        } else {
            "https://api-m.paypal.com/v2/vault/payment-tokens"
        }

    /**
     * Unlike the other endpoints, this one ends with a slash, so any text concatenated to it
     * begins a new path segment.
     */
    val paypalTakePayment: String
        get() = if (settingsController.isPaymentSandbox) {
            "https://api-m.sandbox.paypal.com/v2/checkout/orders/"
        } else {
            "https://api-m.paypal.com/v2/checkout/orders/"
        }
}
