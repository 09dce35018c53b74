package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.Favourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Keeps the user's bookings (newest first) as the server last reported them, and the favourites
 * saved in this session. Booking lists and single bookings come from GetAppBookingListForUser and
 * GetAppBookingById.
 */
class BookingListController {

    private val bookings = mutableListOf<BookingContent>()

    /** Favourites saved in this session, matched against booking addresses by their text. */
    internal val favourites = mutableListOf<FavouriteAddress>()

    private var bookingListCall: Tasks.Deferred? = null

    init {
        Bus.registerSubscriber(this)
    }

    val activeBookings: List<BookingContent>
        get() = synchronized(bookings) { bookings.filter { it.isActive } }

    val latestBooking: BookingContent?
        get() = synchronized(bookings) { bookings.firstOrNull() }

    fun getBookingList(): List<BookingContent> = synchronized(bookings) { bookings.toList() }

    fun getBooking(bookingId: Int?): BookingContent? =
        synchronized(bookings) { bookings.firstOrNull { it.bookingId == bookingId } }

    /** Adds the booking, or replaces the one with the same id. */
    fun addBooking(booking: BookingContent) {
        synchronized(bookings) {
            bookings.removeAll { it.bookingId == booking.bookingId }
            bookings.add(booking)
            bookings.sortWith(Comparator(::compareBookings))
        }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    fun removeBooking(booking: BookingContent) {
        synchronized(bookings) { bookings.removeAll { it.bookingId == booking.bookingId } }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    /**
     * Applies the status of each event to its cached booking; only the first event per booking
     * counts (the list comes sorted by priority, most important first).
     */
    fun updateBookings(events: List<AppEvent>) {
        val seen = HashSet<Int>()
        events.forEach { event ->
            if (!seen.add(event.bookingId)) return@forEach
            val status = event.status ?: return@forEach
            getBooking(event.bookingId)?.status = status
        }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    /** Which screen shows this booking. */
    fun getBookingScreen(booking: BookingContent): BookingScreen = when {
        booking.isHailToApp() -> BookingScreen.HAIL_TO_APP
        booking.status == BookingStatus.PaymentRequired -> BookingScreen.PAY_AT_END
        booking.status == null || booking.status in WAITING_STATUSES ->
            if (booking.isPreBook || booking.isFlight) BookingScreen.CONFIRMATION else BookingScreen.AWAITING_DRIVER
        else -> BookingScreen.TRACKING
    }

    /** Asks for the booking again; the answer arrives as EVENT_CHECK_BOOKING_STATUS_RESPONSE or _ERROR. */
    fun sendCheckBookingStatus(bookingId: Int) {
        GetAppBookingById.perform(bookingId)
    }

    /** Without [forceRefresh], a list request still running is not repeated. */
    fun sendGetAppBookingList(forceRefresh: Boolean) {
        if (!forceRefresh && bookingListCall?.isActive == true) return
        bookingListCall?.cancel()
        bookingListCall = GetAppBookingListForUser.perform()
    }

    fun getActiveNonHailToAppBookingCount(): Int = activeBookings.count { !it.isHailToApp() }

    fun getLatestActiveBooking(): BookingContent = activeBookings.first()

    fun getLatestActiveNonHailToAppBooking(): BookingContent? = activeBookings.firstOrNull { !it.isHailToApp() }

    fun getLatestCompletedBooking(): BookingContent? = getBookingList().firstOrNull { it.isComplete }

    fun getCurrentHailToApp(): BookingContent? = activeBookings.firstOrNull { it.isHailToApp() }

    fun isCurrentHailToApp(): Boolean = getCurrentHailToApp() != null

    /** The saved favourite whose address text starts with [address], if any. */
    suspend fun getFavouriteFromAddress(address: String?): Favourite? = withContext(CoroutineUtility.WORK) {
        if (address.isNullOrEmpty()) return@withContext null
        val match = synchronized(favourites) {
            favourites.firstOrNull { it.addressText?.startsWith(address, ignoreCase = true) == true }
        } ?: return@withContext null
        Favourite().apply {
            favouriteId = match.favouriteId
            nickname = match.name
            category = match.category
        }
    }

    @Subscribe
    fun handle(response: GetAppBookingById) {
        val booking = response.payload.content
        if (response.isSuccess() && booking != null) {
            addBooking(booking)
            EVENT_CHECK_BOOKING_STATUS_RESPONSE(booking)
        } else {
            EVENT_CHECK_BOOKING_STATUS_ERROR(response.bookingId)
        }
    }

    @Subscribe
    fun handle(response: GetAppBookingListForUser) {
        val list = response.payload?.takeIf { response.isSuccess() }?.content
        if (response.isSuccess() && list != null) {
            synchronized(bookings) {
                bookings.clear()
                bookings.addAll(list)
                bookings.sortWith(Comparator(::compareBookings))
            }
            EVENT_BOOKING_LIST_FOR_USER_RESPONSE()
            EVENT_UI_BOOKING_LIST_UPDATED()
        } else {
            EVENT_BOOKING_LIST_FOR_USER_ERROR()
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        bookingListCall?.cancel()
        synchronized(bookings) { bookings.clear() }
        synchronized(favourites) { favourites.clear() }
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        sendGetAppBookingList(true)
    }

    companion object {
        private val WAITING_STATUSES = setOf(
            BookingStatus.Pending, BookingStatus.Confirmed, BookingStatus.Unknown,
            BookingStatus.Cancelled, BookingStatus.NoFare
        )

        /** Newest booking first (by booking date, then id). */
        @JvmStatic
        fun compareBookings(first: BookingContent, second: BookingContent): Int =
            compareByDescending<BookingContent> { it.utcBookingDate }
                .thenByDescending { it.bookingId }
                .compare(first, second)
    }
}
