package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Looper
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser
import com.ralvirex.premiumapp3.feed.LegacyLogin
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app's session: running from EVENT_INITIALISE, which loads the settings and, for a signed-in
 * user, the booking list (a user with only an older sign-in's stored name and password signs in
 * with them first). Work posted before then waits for it.
 */
object ServiceController : KoinComponent {

    private var running = false

    private var bookingListAttempted = false

    private val waiting = mutableListOf<() -> Unit>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        Bus.registerSubscriber(this)
    }

    @JvmStatic
    fun runCallback(callable: Function0<*>) {
        callable()
    }

    /** Runs [callable], recording instead of throwing what it throws. */
    @JvmStatic
    fun runCallbackSafely(callable: Function0<*>) {
        try {
            callable()
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun isRunning() = running

    fun isPreferencesLoaded() = get<SettingsController>().isLoaded

    fun isBookingListAttempted() = bookingListAttempted

    /** A sign-in or registration flow is open. */
    fun isRegistering() = getKoin().getScopeOrNull(Bootstrap.LOGIN_SCOPE.value) != null

    /** Runs [block] on the main thread once the session is running; a block that had to wait for it runs guarded (what it throws is recorded). */
    fun postWhenRunning(block: () -> Unit) {
        if (running) mainHandler.post(ServiceRunnable(block, 0)) else waiting.add(block)
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        running = true
        // SettingsController subscribes to the settings' reply when it is created.
        get<SettingsController>()
        AppPreferences.perform()
        if (ProfileController.isLoggedIn()) {
            GetAppBookingListForUser.perform()
            bookingListAttempted = true
            // The bookings' events are followed once the settings are in (EventController checks).
            EventController.onReadyToDisplayEvents()
            EventController.startEventsCycle()
        } else if (PreferencesController.legacyLoginUserName.isNotEmpty()) {
            // A passenger of the older sign-in kind, kept by a previous version, signs in with it.
            LegacyLogin.perform(PreferencesController.legacyLoginUserName, PreferencesController.legacyLoginPassword)
        }
        waiting.toList().also { waiting.clear() }.forEach { mainHandler.post(ServiceRunnable(it, 1)) }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        bookingListAttempted = false
    }
}
