package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base of the app's screens: the controllers they use, their transitions, the event bus for those
 * that subscribe, the first and every later layout pass, and the back and close buttons.
 */
abstract class BaseFragment : Fragment(), KoinComponent, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /** The view's first layout pass: the one-shot listener goes and the screen, while it has its view, is told; then it is ready. */
        @JvmStatic
        fun onBaseLayoutReady(fragment: BaseFragment) {
            fragment.firstLayoutListener?.let { fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            fragment.firstLayoutListener = null
            // A screen replaced before its first layout pass has no view left to lay out.
            if (fragment.view != null) {
                fragment.onFirstGlobalLayout()
                EVENT_FRAGMENT_READY()
            }
        }
    }

    /** The tag the screen is shown and found under. */
    abstract val fragmentTag: String

    open val className: String get() = javaClass.simpleName

    val presentationController: PresentationController by inject()
    val settingsController: SettingsController by inject()
    val bookingListController: BookingListController by inject()

    /** The screen's arguments; an empty bundle when it was given none. */
    val parameters: Bundle get() = arguments ?: Bundle()

    /** Whether leaving this screen hides the toast. */
    var shouldHideToast = true

    private var firstLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val isSubscriber: Boolean
        get() = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    /** Sets the screen's enter, exit, return and re-enter transitions. */
    open fun setupAnimations() {}

    /** The back key or back button: closes the screen while it is visible. */
    open fun onBackKeyPressed() {
        if (isVisible) presentationController.popBackStack()
    }

    /** The close button: as back unless the screen says otherwise. */
    open fun onClosedPressed() {
        onBackKeyPressed()
    }

    /** The view has been laid out for the first time. */
    open fun onFirstGlobalLayout() {}

    override fun onGlobalLayout() {}

    /** The layout listener [onBaseLayoutReady] arrives through; the side menu has its own. */
    protected open fun createFirstLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener = BaseLayoutListener(this, 0)

    fun logAction(action: String) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    fun logAction(action: AnalyticsController.ACTION) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAnimations()
        if (isSubscriber) Bus.registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = createFirstLayoutListener()
        firstLayoutListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        // The listeners live in the window's observer once the view is attached; they leave it when
        // the view is detached, as onDestroyView comes after that and no longer reaches the window.
        view.doOnAttach { attached ->
            attached.doOnDetach { detached ->
                detached.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                detached.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (this is AnalyticsScreenReporter) AnalyticsController.logScreen(this)
    }

    override fun onDestroyView() {
        view?.viewTreeObserver?.let { observer ->
            firstLayoutListener?.let { observer.removeOnGlobalLayoutListener(it) }
            observer.removeOnGlobalLayoutListener(this)
        }
        firstLayoutListener = null
        if (shouldHideToast) EVENT_UI_HIDE_TOAST()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (Bus.isRegisteredSubscriber(this)) Bus.unregisterSubscriber(this)
        super.onDestroy()
    }
}
