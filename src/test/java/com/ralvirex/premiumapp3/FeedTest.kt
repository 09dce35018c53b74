/*
 * Runs feed classes directly against the booking server, with no activity: login, device
 * registration, the best-offer search through its cache, and the hail-to-app search and
 * confirmation. When a feed is given a callback, the result goes to that callback, and the test
 * polls a captured variable. When no callback is given, the result is posted to the Bus, where the
 * Received subscriber collects it. Received is registered as soon as the test instance is made. A
 * successful login's token is stored in PreferencesController before the device registers.
 */
package com.ralvirex.premiumapp3

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.HailToAppConfirmOffer
import com.ralvirex.premiumapp3.feed.HailToAppSearchOffer
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.services.data.VendorVehicleSpecification
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The feeds run through Tasks against the server and hand their results to the caller or the Bus. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    /** Keeps what the Bus hands it. */
    class Received {
        /**
         * Results are kept in arrival order, so last() below gives the latest one.
         */
        val results = mutableListOf<Any>()

        @Subscribe
        fun handle(event: RegisterDeviceForToken) {
            results += event
        }

        @Subscribe
        fun handle(event: SearchBestOffer) {
            results += event
        }

        @Subscribe
        fun handle(event: HailToAppConfirmOffer) {
            results += event
        }
    }

    /**
     * JUnit makes a new test class instance for each test, so each test registers its own
     * Received, starting with an empty list.
     */
    private val received = Received().also { Bus.registerSubscriber(it) }

    @Test
    fun loginGivesASessionForTheRightPasswordAndRefusesAWrongOne() {
        register("Joan", "joan@eastmere.example", "+447700900654", "Passw0rd5")
        var refused: Login? = null
        Login.perform(email = "joan@eastmere.example", password = "Wrong0000") { refused = it }
        waitFor("the refused login") { refused != null }
        assertFalse(refused!!.isSuccess())
        // incorrectCredentials tells a wrong password apart from other failures.
        assertTrue(refused!!.incorrectCredentials)

        var login: Login? = null
        Login.perform(email = "joan@eastmere.example", password = "Passw0rd5") { login = it }
        waitFor("the login") { login != null }
        assertTrue(login!!.isSuccess())

        // The session token goes with the next requests: the device registers for notifications.
        PreferencesController.autoLoginToken = login!!.token()!!
        // No callback is given, so the result arrives only through the Bus.
        RegisterDeviceForToken.perform("device-token-1")
        waitFor("the device registration") { received.results.isNotEmpty() }
        // single() also checks that exactly one registration result was posted.
        assertTrue((received.results.single() as RegisterDeviceForToken).isSuccess())
    }

    @Test
    fun aQuoteComesThroughTheBusAndTheCacheAnswersTheSameSearchAgain() {
        session("Ada", "ada@eastmere.example", "+447700900111", "Passw0rd1")
        // The search request below carries no addresses, so the journey is set on
        // BookingController first.
        BookingController.pickup = AppAddress(AutocompleteAddress().apply { firstLine = "1 Market Square"; latitude = 52.40012; longitude = -1.50021 })
        BookingController.destination = AppAddress(AutocompleteAddress().apply { firstLine = "Eastmere General Hospital"; latitude = 52.41205; longitude = -1.50790 })
        // The signed-in passenger's default payment method goes with each search.
        waitFor("the default payment method") { BookingController.basePaymentMethod != null }
        // A function, so each call builds a new request with the same values; the cache must
        // recognise the second search by its contents.
        fun search() = SearchBestOfferRequest(SearchBestOffer.SearchType.Quote,
            vendorVehicleSpecification = listOf(VendorVehicleSpecification(vehicleSpecification = 1)))

        // The first search finds nothing cached and calls the server; its answer arrives on the
        // Bus.
        CheckSearchBestOfferCache.perform(search())
        waitFor("the quote") { received.results.any { it is SearchBestOffer } }
        val quote = received.results.filterIsInstance<SearchBestOffer>().single()
        assertTrue(quote.isSuccess())
        assertTrue(quote.payload!!.content!!.single().isAvailable)
        assertFalse(quote.fromCache)

        // The same search again makes no call: the cache posts its copy of the offer.
        assertNull(CheckSearchBestOfferCache.perform(search()))
        // Read with no wait, so the cached copy must already be on the Bus when perform returns.
        val again = received.results.filterIsInstance<SearchBestOffer>().last()
        assertTrue(again.fromCache)
        // The same offerId shows that the cached copy is the first quote.
        assertEquals(quote.payload!!.content!!.single().offerId, again.payload!!.content!!.single().offerId)
    }

    @Test
    fun aHailedTaxiIsOfferedAndBookedButAnUnknownCallSignIsRefused() {
        session("Kit", "kit@eastmere.example", "+447700900222", "Passw0rd2")
        // A stage address built from coordinates alone, with no street details.
        val here = StageAddress(AppAddress(EmptyAddress(LatLng(52.40012, -1.50021))))
        val cash = PaymentMethod(0, PaymentMethod.PaymentType.CASH)

        var refused: HailToAppSearchOffer? = null
        // The call sign 999 must be refused and 123 accepted, so the same search tests both
        // outcomes.
        HailToAppSearchOffer.perform("999", here, Calendar.getInstance(), cash, null, null) { refused = it }
        waitFor("the refused call sign") { refused != null }
        assertFalse(refused!!.isSuccess())

        var offer: HailToAppSearchOffer? = null
        HailToAppSearchOffer.perform("123", here, Calendar.getInstance(), cash, null, null) { offer = it }
        waitFor("the hail offer") { offer != null }
        assertTrue(offer!!.isSuccess())

        // Without a handler the confirmation goes to the Bus.
        HailToAppConfirmOffer.perform(offer!!.payload!!.content!!.offerId!!, "Kit Tester", "+447700900222", 800, 480, "", null)
        waitFor("the hailed booking") { received.results.any { it is HailToAppConfirmOffer } }
        val booked = received.results.filterIsInstance<HailToAppConfirmOffer>().single()
        assertTrue(booked.isSuccess())
        assertTrue(booked.payload!!.content.hailToApp)
    }
}
