package com.ralvirex.premiumapp3.ui.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MainActivityBinding
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.LoadingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.controls.NavigationButton
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The app's only activity. It hosts the map, the screens, the dialogs and the side menu in
 * MainActivityBinding's containers, with the two navigation buttons and the toast above them.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        /** The actions of a notification that opens its booking's rating or tip screen. */
        private val RATING_ACTIONS = listOf(FirebaseMsgController.EVENT_RATE_BOOKING, FirebaseMsgController.EVENT_TIP_BOOKING,
            FirebaseMsgController.EVENT_TIP_AND_RATE_BOOKING)

        @JvmStatic
        fun onPrimaryClick(activity: MainActivity, view: View) {
            // The start button is the side-menu toggle on the first screen and back on the others.
            if (activity.supportFragmentManager.backStackEntryCount > 0) {
                activity.onBackPressedDispatcher.onBackPressed()
            } else {
                val drawer = activity.binding.drawerLayout
                if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
                else drawer.openDrawer(GravityCompat.START)
            }
        }

        @JvmStatic
        fun onSecondaryClick(activity: MainActivity, view: View) {
            // The end button closes the screen on top.
            val screen = activity.topScreen
            if (screen != null) screen.onClosedPressed() else activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun applyWindowInsets(activity: MainActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            activity.insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            EVENT_INSETS()
            return insets
        }

        @JvmStatic
        fun shouldKeepSplashScreen(activity: MainActivity): Boolean {
            return !activity.isContentReady
        }
    }

    lateinit var binding: MainActivityBinding
        private set

    /** The system bars' insets, applied to the screens as they are shown. */
    var insets: androidx.core.graphics.Insets = androidx.core.graphics.Insets.NONE
        private set

    @Volatile
    private var isContentReady = false

    /** The waiting view is up: back does nothing until it goes. */
    @Volatile
    private var isProgressShowing = false

    /** The map has loaded. */
    @Volatile
    var isMapReady = false
        private set

    /** The tapped notification this activity was started with (FirebaseMsgController's intent), until its booking opens. */
    private var notification: Intent? = null

    private val presentationController: PresentationController by inject()
    private val bookingListController: BookingListController by inject()

    /** The screen on top of `fragmentContainer`, when it is one of the app's. */
    private val topScreen: BaseFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BaseFragment

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackKey()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val insetsListener = MainActivityInsetsListener(this)
        installSplashScreen().setKeepOnScreenCondition(insetsListener)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insetsListener)

        binding.navigationFabStart.setOnClickListener(MainActivityClickListener(this, 0))
        binding.navigationFabEnd.setOnClickListener(MainActivityClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this, backCallback)

        presentationController.attach(this)
        Bus.registerSubscriber(this)
        // Progress requests reach this activity through LoadingController, which subscribes when
        // first used; reading its state here brings it up before the first request.
        isProgressShowing = LoadingController.isShowing
        if (savedInstanceState == null) {
            // The loading screen stays in its own container over the others; the map and the side
            // menu sit under the screens from the start.
            supportFragmentManager.beginTransaction()
                .replace(R.id.mapFragmentContainer, MapViewFragment(), MapViewFragment.FRAGMENT_TAG)
                .replace(R.id.navigationDrawer, DrawerFragment(), DrawerFragment.FRAGMENT_TAG)
                .replace(R.id.loadingFragment, LoadingFragment(), LoadingFragment.FRAGMENT_TAG)
                .commit()
            notification = intent.takeIf { it.hasExtra(FirebaseMsgController.EVENT_BOOKING_ID) }
            // Such a notification was its booking's rating prompt: the home screen does not ask again over the rating it opens.
            notification?.takeIf { it.action in RATING_ACTIONS }
                ?.let { PreferencesController.saveBookingRatingPrompted(it.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0)) }
        }
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    /** Back: the side menu closes first, then the screen on top decides; with none the app closes. */
    private fun onBackKey() {
        if (isProgressShowing) return
        val drawer = binding.drawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        val screen = topScreen
        if (screen != null) screen.onBackKeyPressed() else finish()
    }

    /**
     * Opens the booking of the tapped notification on its own screen; a rate or tip notification
     * (its action) opens the booking's rating or tip screen over it.
     */
    private fun openNotifiedBooking() {
        val tapped = notification ?: return
        notification = null
        GetAppBookingById.perform(tapped.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0)) { response ->
            if (!response.isSuccess()) return@perform
            val booking = response.payload.content
            bookingListController.addBooking(booking)
            presentationController.showBookingScreen(booking)
            if (tapped.action !in RATING_ACTIONS) return@perform
            val tipAndRate = Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE)
            tipAndRate.setBookingContent(booking)
            when {
                tipAndRate.useCase == PresentationController.UseCase.None -> Unit
                tapped.action == FirebaseMsgController.EVENT_TIP_BOOKING -> {
                    tipAndRate.onTipSelected()
                    presentationController.showTipFragment(PresentationController.UseCase.Tip)
                }
                else -> {
                    tipAndRate.onRateSelected()
                    presentationController.showRateBookingFragment(tipAndRate.useCase)
                }
            }
        }
    }

    private fun isConnected(): Boolean {
        val manager = getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    // region Events

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        isProgressShowing = true
    }

    /** The start is over (the home screen follows): a tapped notification's booking opens now. */
    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        isProgressShowing = false
        openNotifiedBooking()
    }

    /** The screens have answered their state: the splash screen may go. */
    @Subscribe
    fun handle(event: EVENT_UI_STATE_RESPONSE) {
        isContentReady = true
    }

    @Subscribe
    fun handle(event: EVENT_MAP_READY) {
        isMapReady = true
    }

    /** A screen has set itself up: the side menu that opened it closes. */
    @Subscribe
    fun handle(event: EVENT_FRAGMENT_READY) {
        runOnUiThread { binding.drawerLayout.closeDrawer(GravityCompat.START) }
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_NAVIGATION_FAB) {
        runOnUiThread {
            if (event.showFab) binding.navigationFabStart.show() else binding.navigationFabStart.hide()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) {
        if (!isConnected()) EVENT_UI_SHOW_TOAST(R.string.no_connection_title, R.string.no_connection_message)
    }

    /** A booking that has reached the end of its journey unpaid opens its pay-at-end screen. */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        val booking = event.booking
        if (bookingListController.getBookingScreen(booking) == BookingScreen.PAY_AT_END &&
            !presentationController.isOnBackStack("PayAtEndFragment", booking.bookingId)
        ) {
            presentationController.showPayAtEndFragment(booking.bookingId)
        }
    }

    /** A status check that failed may mean the phone is offline. */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        EVENT_CONNECTIVITY_CHECK()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_TOAST) {
        binding.toast.show(event.title, event.message, event.colour, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_HIDE_TOAST) {
        binding.toast.hide()
    }

    /** Shows or hides the navigation buttons and sets the start button's icon. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_SET_ACTION_BAR_TITLE) {
        val start = binding.navigationFabStart
        event.show?.let { show -> if (show) start.show() else start.hide() }
        when (event.navigationMode) {
            NavigationMode.BURGER -> {
                start.setImageState(NavigationButton.STATE_HAMBURGER, true)
                start.show()
            }
            NavigationMode.BACK -> {
                start.setImageState(NavigationButton.STATE_BACK_ARROW, true)
                start.show()
            }
            NavigationMode.CLOSE -> {
                start.setImageState(NavigationButton.STATE_CLOSE, true)
                start.show()
            }
            NavigationMode.HIDE -> start.hide()
            NavigationMode.NONE, null -> Unit
        }
    }

    // endregion
}
