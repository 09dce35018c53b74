package com.ralvirex.premiumapp3

import android.os.SystemClock
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import bookingserver.BookingServer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A test of the whole app against the booking server from stubs/ (started once, on 127.0.0.1). */
abstract class AppTest {
    companion object {
        val server: BookingServer by lazy { BookingServer.start(0) }
    }

    /** What the app threw where nobody caught it: on a thread, or in a bus handler. */
    private val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    @Before
    fun pointAppAtServer() {
        System.setProperty("booking.server", server.url())
        Thread.setDefaultUncaughtExceptionHandler { _, error -> thrown += error }
        Bus.registerSubscriber(HandlerExceptions(thrown))
    }

    /** Hears of each exception that a bus handler threw (EventBus only logs it). */
    class HandlerExceptions(private val thrown: MutableList<Throwable>) {
        @Subscribe
        fun onHandlerThrew(event: SubscriberExceptionEvent) { thrown += event.throwable }
    }

    /** Fails the test with the first exception the app threw and nobody caught. */
    fun assertNothingThrown() {
        thrown.firstOrNull()?.let { error ->
            // On one line, with where it was thrown, so that a run's summary tells what failed.
            throw AssertionError("the app threw $error at ${error.stackTrace.take(4).joinToString(" < ")}", error)
        }
    }

    /** The screen with [tag] is shown. */
    fun FragmentActivity.shows(tag: String) = supportFragmentManager.findFragmentByTag(tag)?.isVisible == true

    /** Registers a passenger on the server through the app's own feed. */
    fun register(firstName: String, email: String, telephone: String, password: String) {
        var registered = false
        Register.perform(firstName, "Tester", email, telephone, "GB", password, "") { registered = it.isSuccess() }
        waitFor("the registration of $email") { registered }
    }

    /** Registers a passenger and keeps the session token that the next requests carry. */
    fun session(firstName: String, email: String, telephone: String, password: String) {
        register(firstName, email, telephone, password)
        var login: Login? = null
        Login.perform(email = email, password = password) { login = it }
        waitFor("the login of $email") { login != null }
        PreferencesController.autoLoginToken = login!!.token()!!
    }

    /** Enters [email] on the sign-in screen and continues with it. */
    fun continueWithEmail(activity: FragmentActivity, email: String) {
        waitFor("the sign-in screen") { activity.shows("LoginPageFragment") }
        val login = activity.supportFragmentManager.findFragmentByTag("LoginPageFragment") as LoginPageFragment
        login.binding.loginEmail.setText(email)
        login.binding.loginEmailContinue.performClick()
    }

    /** Signs in on the sign-in screen with e-mail and password. */
    fun signIn(activity: FragmentActivity, email: String, password: String) {
        continueWithEmail(activity, email)
        waitFor("the password screen") { activity.shows("PasswordLoginFragment") }
        val passwordScreen = activity.supportFragmentManager.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        passwordScreen.binding.passwordLoginInput.setText(password)
        passwordScreen.binding.passwordLoginConfirm.performClick()
    }

    /** An address as the address search hands it over. */
    fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(AutocompleteAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    /** Chooses [pickup] and [destination] on the home screen and gives the booking screen's view model. */
    fun chooseJourney(
        activity: FragmentActivity,
        pickup: AppAddress = address("1 Market Square", 52.40012, -1.50021),
        destination: AppAddress = address("Eastmere General Hospital", 52.41205, -1.50790)
    ): BookingViewModel {
        val fragments = activity.supportFragmentManager
        val home = ViewModelProvider(fragments.findFragmentByTag("CurrentLocationFragment")!!)[CurrentLocationViewModel::class.java]
        home.onEditAddressFocusChange("", StageType.PICKUP)
        home.onAddAddress(pickup)
        waitFor("the pickup") { BookingController.pickup != null }
        home.onEditAddressFocusChange("", StageType.DROP_OFF)
        home.onAddAddress(destination)
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        return ViewModelProvider(fragments.findFragmentByTag("NewBookingFragment")!!)[BookingViewModel::class.java]
    }

    /** Books the first vehicle type for the chosen journey once its quote is good. */
    fun placeBooking(booking: BookingViewModel) {
        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == BookingController.QuoteState.GOOD }
        booking.onCurrentVehicleUpdated(1)
        booking.onPlaceBookingClicked()
    }

    /**
     * Whether [field] takes just [code]'s length: the length arrives with the server's answer to
     * the send, and a code typed before it is never confirmed.
     */
    fun codeFits(field: EditText, code: String?) = code != null && field.filters.any { (it as? InputFilter.LengthFilter)?.max == code.length }

    /** The app's message dialog. */
    fun FragmentActivity.messageDialog() =
        supportFragmentManager.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment

    /** Waits for the address list to have a row reading [line], bound as the list binds it, and taps it. */
    fun tapAddressRow(list: RecyclerView, line: String) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(FrameLayout(list.context), 0)
        val row = AddressSearchListItemBinding.bind(holder.itemView)
        waitFor("a row reading $line") {
            (0 until adapter.itemCount).any { adapter.bindViewHolder(holder, it); row.addressTextView.text.toString() == line }
        }
        holder.itemView.performClick()
    }

    /** Taps [view] as a finger would: a touch at its place on the window, taken by whatever lies on top there. */
    fun touch(view: View) {
        val place = IntArray(2).also { view.getLocationInWindow(it) }
        val x = place[0] + view.width / 2f
        val y = place[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * On the map picker [tag], the map comes to rest at [latLng] (its listener called as a running
     * map calls it); once the address found there reads [line], its pin shown, Confirm is touched.
     */
    fun pickOnMap(activity: FragmentActivity, tag: String, latLng: LatLng, line: String) {
        waitFor("the map picker") { activity.shows(tag) }
        val picker = (activity.supportFragmentManager.findFragmentByTag(tag) as LocationPickerFragment).binding
        val map = activity.supportFragmentManager.findFragmentByTag(MapViewFragment.FRAGMENT_TAG) as MapViewFragment
        MapViewFragment.handleCameraIdle(map, CameraPosition(latLng, 16f, 0f, 0f))
        waitFor("the address found on the map") { picker.locationPickerAddress.text.startsWith(line) }
        assertTrue("the pin has no size", picker.locationPickerPin.height > 0)
        touch(picker.locationPickerConfirm)
    }

    /** Each test's Application starts Koin again. */
    @After
    fun stopApp() {
        stopKoin()
        assertNothingThrown()
    }

    /**
     * Runs the main looper, its clock following the real one, until [condition] holds; the
     * network calls run on their own threads meanwhile.
     */
    fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            assertNothingThrown()
            if (condition()) return
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }
}
