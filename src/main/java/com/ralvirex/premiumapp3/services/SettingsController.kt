/*
 * Holds the app's settings as the name/value map from the AppPreferences feed; every typed getter
 * reads through string(), which treats a missing or empty value as unset, and falls back to its
 * own default, so the getters work before any reply. A successful AppPreferences reply replaces
 * the map, sets isLoaded, raises the progress-text, preferences-downloaded and side-menu events,
 * and only then asks for the CountryCodes blob. That blob's JSON becomes the country entries. The
 * static companion helpers act on the instance Koin provides, through KoinHolder, and the colour
 * getters derive contrast and darkened variants from the configured colours.
 */
package com.ralvirex.premiumapp3.services

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.GetBlobPreference
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.services.data.VehicleSpecifications
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.PaymentUtility
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The app's settings, from the server's AppPreferences feed (name/value pairs) and the
 * country-codes blob preference. Until they arrive the defaults below apply.
 */
class SettingsController {

    /** The theme colours in the order the app's screens use them. */
    class ThemeColours(val colours: List<Int>) {
        /**
         * Static accessors mapping each screen role to a controller colour; several roles share
         * one colour (buttons use secondary; icons and headers use primary). Background, surface
         * and border read their own keys directly, with white, white and light grey as defaults.
         */
        companion object {
            @JvmStatic fun primaryColour(controller: SettingsController) = controller.primaryColour
            @JvmStatic fun secondaryColour(controller: SettingsController) = controller.secondaryColour
            @JvmStatic fun accentColour(controller: SettingsController) = controller.tertiaryColour
            @JvmStatic fun textColour(controller: SettingsController) = controller.primaryContrastColour
            @JvmStatic fun backgroundColour(controller: SettingsController) = controller.colour("backgroundColour", Color.WHITE)
            @JvmStatic fun surfaceColour(controller: SettingsController) = controller.colour("surfaceColour", Color.WHITE)
            @JvmStatic fun buttonColour(controller: SettingsController) = controller.secondaryColour
            @JvmStatic fun buttonTextColour(controller: SettingsController) = controller.secondaryContrastColour
            @JvmStatic fun iconColour(controller: SettingsController) = controller.primaryColour
            @JvmStatic fun borderColour(controller: SettingsController) = controller.colour("borderColour", Color.LTGRAY)
            @JvmStatic fun headerColour(controller: SettingsController) = controller.primaryColour
            @JvmStatic fun headerTextColour(controller: SettingsController) = controller.primaryContrastColour
            @JvmStatic fun highlightColour(controller: SettingsController) = controller.loyaltyColour

            /**
             * Each index accessor throws IndexOutOfBoundsException when the list is shorter; lists
             * built by resolveColours always have fourteen entries.
             */
            @JvmStatic fun firstColour(colours: ThemeColours) = colours.colours[0]
            @JvmStatic fun secondColour(colours: ThemeColours) = colours.colours[1]
            @JvmStatic fun thirdColour(colours: ThemeColours) = colours.colours[2]
            @JvmStatic fun fourthColour(colours: ThemeColours) = colours.colours[3]
            @JvmStatic fun fifthColour(colours: ThemeColours) = colours.colours[4]
            @JvmStatic fun sixthColour(colours: ThemeColours) = colours.colours[5]
            @JvmStatic fun seventhColour(colours: ThemeColours) = colours.colours[6]
            @JvmStatic fun eighthColour(colours: ThemeColours) = colours.colours[7]
            @JvmStatic fun ninthColour(colours: ThemeColours) = colours.colours[8]
            @JvmStatic fun tenthColour(colours: ThemeColours) = colours.colours[9]
            @JvmStatic fun eleventhColour(colours: ThemeColours) = colours.colours[10]
            @JvmStatic fun twelfthColour(colours: ThemeColours) = colours.colours[11]
            @JvmStatic fun thirteenthColour(colours: ThemeColours) = colours.colours[12]
            @JvmStatic fun fourteenthColour(colours: ThemeColours) = colours.colours[13]

            /** The fourteen colours as the controller holds them now. */
            @JvmStatic
            fun resolveColours(controller: SettingsController, current: ThemeColours): ThemeColours = with(controller) {
                // [current] is not read; a fresh list is built. Its order fixes the index
                // accessors: firstColour is primaryColour and fourteenthColour is
                // primaryBackgroundForWhiteText.
                ThemeColours(
                    listOf(
                        primaryColour, primaryContrastColour, secondaryColour, secondaryContrastColour, tertiaryColour,
                        loyaltyColour, loyaltyContrastColour, pickupColour, pickupContrastColour, dropOffColour,
                        dropOffContrastColour, forcePrimaryColour, forcePrimaryContrastColour, primaryBackgroundForWhiteText
                    )
                )
            }
        }
    }

    companion object {
        /**
         * The blob preference name both requested and accepted; applyBlob ignores blobs of any
         * other name.
         */
        private const val COUNTRY_CODES = "CountryCodes"
        /**
         * Kept as a string so BigDecimal holds the rate exactly rather than as a rounded double.
         */
        private const val BGN_PER_EUR = "1.95583"

        @JvmStatic fun getSettingsFlow() = AnalyticsController.FLOW.SIDE_MENU

        @JvmStatic fun getSettingsScreenName() = "Settings"

        /**
         * Applies only a successful reply that has content. It returns Unit typed as Any so it can
         * serve as a callback.
         */
        @JvmStatic
        fun onBlobPreference(result: GetBlobPreference): Any {
            if (result.isSuccess()) result.payload?.content?.let { KoinHolder.settings.applyBlob(it) }
            return Unit
        }

        /**
         * [preferences] is not read; the blob is applied whatever its reply state.
         */
        @JvmStatic
        fun applyBlobPreference(preferences: AppPreferencesResult, blob: BlobPreference): Any {
            KoinHolder.settings.applyBlob(blob)
            return Unit
        }

        /** Orders vehicle specifications by id. */
        @JvmStatic
        fun compareVehicleSpecifications(a: VehicleSpecification, b: VehicleSpecification): Int =
            compareValues(a.id, b.id)
    }

    /**
     * The static helpers act on the instance Koin provides, which is looked up again on each
     * access.
     */
    private object KoinHolder : org.koin.core.component.KoinComponent {
        val settings: SettingsController get() = getKoin().get()
    }

    /**
     * One Gson instance is used for both the country blob and the vehicle specifications.
     */
    private val gson = Gson()

    /**
     * Replaced whole on each successful AppPreferences reply; empty until then, so every getter
     * returns its default.
     */
    private var preferences: Map<String, String?> = emptyMap()

    /**
     * Filled from the CountryCodes blob; an empty list means the codes have not arrived or did not
     * parse.
     */
    private var countryEntries: List<CountryEntry> = emptyList()

    /**
     * Registering here means creating the instance is what subscribes it to the feed replies.
     */
    init {
        Bus.registerSubscriber(this)
    }

    /** The AppPreferences feed has answered. */
    var isLoaded = false
        /**
         * Set only by a successful AppPreferences reply and never reset.
         */
        private set

    /**
     * An empty value counts as unset. For example, "allowAsap" stored as "" makes allowAsap()
     * return its default of true.
     */
    private fun string(key: String): String? = preferences[key]?.takeIf { it.isNotEmpty() }

    /**
     * String.toBoolean is true only for "true" in any case. So "yes" gives false, not the default;
     * only a missing or empty value gives the default.
     */
    private fun flag(key: String, default: Boolean = false): Boolean = string(key)?.toBoolean() ?: default

    /**
     * A non-numeric value such as "ten" falls back to [default].
     */
    private fun int(key: String, default: Int): Int = string(key)?.toIntOrNull() ?: default

    /**
     * Color.parseColor throws on a malformed string; runCatching turns that into [default]. It is
     * internal so ThemeColours can read keys that have no property.
     */
    internal fun colour(key: String, default: Int): Int =
        string(key)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

    /** Black or white, whichever reads better on [colour]. */
    private fun contrast(colour: Int): Int =
        if (ColorUtils.calculateLuminance(colour) > 0.5) Color.BLACK else Color.WHITE

    // region Feeds

    @Subscribe
    fun handle(event: AppPreferences) {
        // A reply without content returns before the success check; either way a failed reply
        // leaves the previous map and isLoaded as they were.
        val content = event.payload?.content ?: return
        if (!event.isSuccess()) return
        preferences = content
        isLoaded = true
        // The loading screen's texts (the app's title) come from the preferences.
        EVENT_PROGRESS_TEXT()
        // Raised after the map is stored, so subscribers read the new values.
        EVENT_PREFERENCES_DOWNLOADED()
        // The side menu's rows follow the settings (Rewards shows only with the loyalty scheme).
        EVENT_SET_UP_SIDE_MENU()
        // The country codes are requested only after a successful preferences reply, and again
        // after each one.
        GetBlobPreference.perform(COUNTRY_CODES)
        // The drawer image is loaded only when the settings name one.
        sideMenuImageUrl?.let { ImageController.loadDrawerBackground(it) }
    }

    @Subscribe
    fun handle(event: GetBlobPreference) {
        // A failed reply keeps the country entries already held.
        if (!event.isSuccess()) return
        event.payload?.content?.let { applyBlob(it) }
    }

    private fun applyBlob(blob: BlobPreference) {
        // Other blob names return before any parsing and raise no event.
        if (blob.name != COUNTRY_CODES) return
        val type = object : TypeToken<List<CountryEntry>>() {}.type
        // Malformed JSON gives an empty list, but EVENT_COUNTRY_CODES_READY is still raised;
        // countryCodesReady is then false.
        countryEntries = runCatching { gson.fromJson<List<CountryEntry>>(blob.value, type) }.getOrNull() ?: emptyList()
        EVENT_COUNTRY_CODES_READY()
    }

    // endregion

    // region Countries

    val countryCodesReady: Boolean get() = countryEntries.isNotEmpty()

    /**
     * Entries without an id are left out.
     */
    val applicableCountryCodesList: List<String> get() = countryEntries.mapNotNull { it.id }

    /**
     * Matches ignoring case and returns the entry's own spelling of the id, so "ab" finds an entry
     * stored as "AB" and returns "AB".
     */
    fun getCountryID(code: String): String? = countryEntries.firstOrNull { it.id.equals(code, true) }?.id

    /**
     * With null [id], only an entry whose id is also null matches, because String?.equals treats
     * two nulls as equal.
     */
    fun getCountryEntry(id: String?): CountryEntry? = countryEntries.firstOrNull { it.id.equals(id, true) }

    fun getDialCodeFromCountryID(id: String?): String? = getCountryEntry(id)?.dialCode

    val agentCountryCode: String? get() = string("agentCountryCode")

    // endregion

    // region App

    val appTitle: String? get() = string("appTitle")

    /** Where the side menu's background image is, when it has one. */
    val sideMenuImageUrl: String? get() = string("sideMenuImageUrl")

    /**
     * The boolean settings below default to false unless a default is passed to flag().
     */
    val isPaymentSandbox: Boolean get() = flag("isPaymentSandbox")

    val judoId: String? get() = string("judoId")

    /**
     * Phone sign-in is on unless the settings turn it off.
     */
    fun isPhoneSignInEnabled() = flag("isPhoneSignInEnabled", true)

    val isFacebookSignInEnabled: Boolean get() = flag("isFacebookSignInEnabled")

    val isGoogleSignInEnabled: Boolean get() = flag("isGoogleSignInEnabled")

    val isAppleSignInEnabled: Boolean get() = flag("isAppleSignInEnabled")

    fun isNationalApp() = flag("isNationalApp")

    /**
     * The fixed URLs are used only when the settings give none.
     */
    fun getPayPalReturnUrl(): String = string("payPalReturnUrl") ?: "https://paypal.booking.example/return"

    fun getPayPalCancelUrl(): String = string("payPalCancelUrl") ?: "https://paypal.booking.example/cancel"

    /** The 3-D Secure challenge preference sent with card payments; null leaves the card SDK's default. */
    fun getChallengePreference(): String? = string("challengePreference")

    // endregion

    // region Booking

    val vehicleSpecifications: List<VehicleSpecification>
        get() = string("vehicleSpecifications")
            ?.let { runCatching { gson.fromJson(it, VehicleSpecifications::class.java) }.getOrNull() }
            ?: emptyList()

    /** The vehicle specifications in the order the settings give ("userVehicleOrder": ids). */
    val userOrderedVehicleSpecifications: List<VehicleSpecification>
        get() {
            // Tokens that are not integers are dropped, so "3, x, 1" gives the order [3, 1].
            val order = string("userVehicleOrder")?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
            // Ids missing from the order sort after all listed ones. sortedBy is stable, so these
            // keep the settings' order. For example, order [3, 1] with ids 1, 2, 3 gives 3, 1, 2.
            return vehicleSpecifications.sortedBy { spec -> order.indexOf(spec.id).let { if (it < 0) Int.MAX_VALUE else it } }
        }

    /**
     * vehicleSpecifications parses its JSON on every access, so repeated lookups re-parse;
     * unparseable JSON gives an empty list.
     */
    fun getVehicleSpecification(id: Int): VehicleSpecification? = vehicleSpecifications.firstOrNull { it.id == id }

    /** The vehicle type of that name, or an empty one when the settings have none. */
    fun getMatchingVehicleSpecification(name: String?): VehicleSpecification =
        vehicleSpecifications.firstOrNull { it.name.equals(name, true) } ?: VehicleSpecification()

    /**
     * Both ASAP flags default to true.
     */
    fun allowAsap() = flag("allowAsap", true)

    fun allowAsapAny() = flag("allowAsapAny", true)

    /** Pre-booking is allowed for the payment types listed in "prebookingPaymentTypes" (all when unset). */
    fun allowPrebooking(paymentType: PaymentMethod.PaymentType): Boolean =
        string("prebookingPaymentTypes")?.split(",")?.map { it.trim() }?.contains(paymentType.name) ?: true

    /**
     * The limit defaults to 30 days when unset or not a number.
     */
    fun getMaxPrebookingDays(paymentType: PaymentMethod.PaymentType): Int = int("maxPrebookingDays", 30)

    fun hideUnavailableVehicles() = flag("hideUnavailableVehicles")

    fun isAlwaysEnableAccounts() = flag("isAlwaysEnableAccounts")

    val asDirectedEnabled: Boolean get() = flag("asDirectedEnabled")

    /** Payment-type flags (PaymentMethod.PaymentType.flag) allowed for as-directed bookings; all when unset. */
    val asDirectedPaymentMethodChoice: Int get() = int("asDirectedPaymentMethodChoice", -1)

    /**
     * Adding vias and editing addresses are allowed unless the settings turn them off.
     */
    val isCanAddVias: Boolean get() = flag("isCanAddVias", true)

    val isAllowAddressEdit: Boolean get() = flag("isAllowAddressEdit", true)

    val isHailToAppEnabled: Boolean get() = flag("isHailToAppEnabled")

    /**
     * Defaults to 30 minutes.
     */
    val pickupMinutesAfterFlightArrival: Int get() = int("pickupMinutesAfterFlightArrival", 30)

    val isShowBookingConfirmationOnAsapBookings: Boolean get() = flag("isShowBookingConfirmationOnAsapBookings")

    /** Seconds the booking confirmation stays before the awaiting-driver screen. */
    fun getBookingConfirmationTimeout(): Int = int("bookingConfirmationTimeout", 10)

    /**
     * Defaults to true.
     */
    fun showDriverOfferedCard() = flag("showDriverOfferedCard", true)

    /**
     * The setting is whole seconds; unset gives 10 seconds.
     */
    val vehicleTrackingRefreshRate: Duration get() = int("vehicleTrackingRefreshRate", 10).seconds

    val deferredWarningText: String? get() = string("deferredWarningText")

    val badgeIdLabel: String? get() = string("badgeIdLabel")

    /**
     * An empty string, never null, when unset.
     */
    val payInTaxiDescription: String get() = string("payInTaxiDescription") ?: ""

    // endregion

    // region Prices and payment

    val defaultCurrency: String? get() = string("defaultCurrency")

    val isCreditCardSecurityCV2: Boolean get() = flag("isCreditCardSecurityCV2")

    /**
     * Price-type labels show unless the settings turn them off.
     */
    fun shouldShowPriceTypeLabel() = flag("shouldShowPriceTypeLabel", true)

    fun showBgnCurrency() = flag("showBgnCurrency")

    /** Payment types listed in "hideQuotePaymentTypes" book without a quote shown. */
    fun showBookingQuote(paymentMethod: PaymentMethod): Boolean =
        string("hideQuotePaymentTypes")?.split(",")?.map { it.trim() }?.contains(paymentMethod.paymentType.name) != true

    /**
     * Both info texts are empty strings when unset.
     */
    fun getFixedPriceInfo(): String = string("fixedPriceInfo") ?: ""

    fun getEstimatedPriceInfo(): String = string("estimatedPriceInfo") ?: ""

    fun getCurrencyFormattedString(currency: String?, amount: BigDecimal?): String =
        PaymentUtility.getFormattedPrice(currency, amount ?: BigDecimal.ZERO)

    /**
     * The original (pre-discount) price text and the quote text: a fixed price, or for an
     * estimate the range up to the upper price. [isBgn] adds the euro equivalent of a BGN price,
     * [appendBgn] the BGN equivalent of a euro price.
     */
    fun getQuotes(
        isFixed: Boolean,
        currency: String?,
        displayPrice: DisplayPrice?,
        isBgn: Boolean = false,
        appendBgn: Boolean = false
    ): Pair<String, String> {
        // With no price, both texts are empty.
        val price = displayPrice?.price ?: return "" to ""
        val original = displayPrice.originalPrice?.let { getCurrencyFormattedString(currency, it) } ?: ""
        val upper = displayPrice.priceUpper
        // A single price is shown for a fixed quote, a missing upper price, or an equal one.
        // compareTo ignores scale, so 10.0 and 10.00 count as equal and show once.
        var quote = if (isFixed || upper == null || upper.compareTo(price) == 0) getCurrencyFormattedString(currency, price)
        else getCurrencyFormattedString(currency, price) + " - " + getCurrencyFormattedString(currency, upper)
        // Both conversions use the price, not the upper price. For example, with isBgn, 19.56 /
        // 1.95583 rounds HALF_UP to 10.00 EUR; with appendBgn, 10 x 1.95583 = 19.5583 rounds to
        // 19.56 BGN.
        val rate = BigDecimal(BGN_PER_EUR)
        if (isBgn) quote += " (" + getCurrencyFormattedString("EUR", price.divide(rate, 2, RoundingMode.HALF_UP)) + ")"
        if (appendBgn) quote += " (" + getCurrencyFormattedString("BGN", price.multiply(rate).setScale(2, RoundingMode.HALF_UP)) + ")"
        return original to quote
    }

    /**
     * Tipping is off unless set.
     */
    val tippingEnabled: Boolean get() = flag("tippingEnabled")

    /**
     * Matches the enum name exactly, case included; an unknown or missing name gives the first
     * preset.
     */
    val tippingOptionPreset: TippingOptionPreset
        get() = TippingOptionPreset.entries.firstOrNull { it.name == string("tippingOptionPreset") }
            ?: TippingOptionPreset.entries.first()

    /**
     * Unset gives 10, 15, 20. A set value whose tokens are all non-numeric gives an empty list,
     * not the defaults.
     */
    val tippingValues: List<BigDecimal>
        get() = string("tippingValues")?.split(",")?.mapNotNull { it.trim().toBigDecimalOrNull() }
            ?: listOf(BigDecimal(10), BigDecimal(15), BigDecimal(20))

    /**
     * The loyalty and promotion flags all default to false.
     */
    fun isLoyaltyEnabled() = flag("isLoyaltyEnabled")

    fun isIndependentLoyalty() = flag("isIndependentLoyalty")

    fun allowLoyaltyBelowQuote() = flag("allowLoyaltyBelowQuote")

    fun isPromotionEnabled() = flag("isPromotionEnabled")

    // endregion

    // region Colours

    val primaryColour: Int get() = colour("primaryColour", Color.parseColor("#1F2A44"))
    /**
     * Each contrast colour is black when luminance is above 0.5, otherwise white.
     */
    val primaryContrastColour: Int get() = contrast(primaryColour)
    val primaryColourStateList: ColorStateList get() = ColorStateList.valueOf(primaryColour)
    val secondaryColour: Int get() = colour("secondaryColour", Color.parseColor("#F2B705"))
    val secondaryContrastColour: Int get() = contrast(secondaryColour)
    val secondaryColourStateList: ColorStateList get() = ColorStateList.valueOf(secondaryColour)
    val tertiaryColour: Int get() = colour("tertiaryColour", Color.parseColor("#3C8DBC"))
    val loyaltyColour: Int get() = colour("loyaltyColour", Color.parseColor("#8E44AD"))
    val loyaltyContrastColour: Int get() = contrast(loyaltyColour)
    val loyaltyColourStateList: ColorStateList get() = ColorStateList.valueOf(loyaltyColour)
    val pickupColour: Int get() = colour("pickupColour", Color.parseColor("#2E7D32"))
    val pickupContrastColour: Int get() = contrast(pickupColour)
    val dropOffColour: Int get() = colour("dropOffColour", Color.parseColor("#C62828"))
    val dropOffContrastColour: Int get() = contrast(dropOffColour)
    /**
     * Without its own setting, forcePrimaryColour follows primaryColour.
     */
    val forcePrimaryColour: Int get() = colour("forcePrimaryColour", primaryColour)
    val forcePrimaryContrastColour: Int get() = contrast(forcePrimaryColour)

    /** The primary colour, darkened until white text reads on it. */
    val primaryBackgroundForWhiteText: Int
        get() {
            // Starts from the primary colour. A colour that already meets the ratio is returned
            // unchanged.
            var colour = primaryColour
            // Each pass blends 10% toward black until white reaches a contrast ratio of 4.5. Black
            // against white is well above that, so the loop ends.
            while (ColorUtils.calculateContrast(Color.WHITE, colour) < 4.5) colour = ColorUtils.blendARGB(colour, Color.BLACK, 0.1f)
            return colour
        }

    // endregion
}
