/*
 * Base for screen view models. It copies theme colours and window insets from injected controllers
 * into LiveData fields that views observe, and forwards analytics and crash reports. Colours are
 * posted in onCreate and again on each EVENT_PREFERENCES_DOWNLOADED from the bus. Insets are
 * posted in onStart and on each EVENT_INSETS. Bus registration in init and removal in onCleared
 * both depend on autoSubscribe, and the saved state must hold a "USE_CASE" entry, from which the
 * Koin scope qualifier is taken.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.getText
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

/**
 * Acts as a LifecycleObserver, so the lifecycle callbacks below only run once a screen adds this
 * view model to its lifecycle.
 */
abstract class BaseViewModel(val saveStateHandle: SavedStateHandle) : ViewModel(), DefaultLifecycleObserver,
    KoinComponent {

    companion object {
        const val FLOW = "FLOW"
    }

    val presentationController: PresentationController by inject()
    val settingsController: SettingsController by inject()

    /**
     * Read in init to register on the bus and in onCleared to unregister, so both calls follow the
     * same flag.
     */
    open val autoSubscribe = true

    /**
     * Copies each colour from settingsController into its LiveData through post. Running it again
     * after a preferences download lets observers pick up colours that changed.
     */
    private fun postColours() {
        post(primaryColourLiveData, settingsController.primaryColour)
        post(primaryColourStateListLiveData, settingsController.primaryColourStateList)
        post(primaryContrastColourLiveData, settingsController.primaryContrastColour)
        post(secondaryColourLiveData, settingsController.secondaryColour)
        post(secondaryContrastColourLiveData, settingsController.secondaryContrastColour)
        post(tertiaryColourLiveData, settingsController.tertiaryColour)
        post(loyaltyContrastColourLiveData, settingsController.loyaltyContrastColour)
        post(loyaltyColourStateListLiveData, settingsController.loyaltyColourStateList)
        post(pickupColourLiveData, settingsController.pickupColour)
        post(pickupContrastColourLiveData, settingsController.pickupContrastColour)
        post(dropOffColourLiveData, settingsController.dropOffColour)
        post(dropOffContrastColourLiveData, settingsController.dropOffContrastColour)
        post(forcePrimaryColour, settingsController.forcePrimaryColour)
        post(forcePrimaryContrastColour, settingsController.forcePrimaryContrastColour)
    }

    /** A controller living in the Koin scope [scopeQualifier] (opened when needed), as the screens' view models read them. */
    inline fun <reified T : Any> inject(scopeQualifier: StringQualifier): Lazy<T> = Bootstrap.inject(scopeQualifier)

    /**
     * Derived from the use case in the saved state, so it fails the same way useCase does when
     * "USE_CASE" is missing; it is the qualifier passed to the scoped inject helper.
     */
    fun getScopeQualifier(): StringQualifier {
        return useCase.scope
    }

    /**
     * The non-null assertion throws NullPointerException when the saved state lacks "USE_CASE", so
     * every screen using this class must be created with that argument.
     */
    val useCase: PresentationController.UseCase
        get() = saveStateHandle["USE_CASE"]!!

    /**
     * Strings are resolved through the application context rather than an activity.
     */
    fun getString(@StringRes resId: Int): String = ApplicationInstance.getContext().getString(resId)

    fun getText(@StringRes resId: Int): CharSequence {
        return ApplicationInstance.getContext().getText(resId)
    }

    /**
     * Delegates to the imported getText utility, applying the format arguments to the resource
     * text.
     */
    fun getText(@StringRes resId: Int, vararg formatArgs: Any): CharSequence {
        return getText(ApplicationInstance.getContext(), resId, *formatArgs)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return ApplicationInstance.getContext().getString(resId, *formatArgs)
    }

    fun recordException(e: Exception) {
        CrashlyticsController.recordException(e)
    }

    /// Event handlers
    @Subscribe
    fun handle(event: EVENT_PREFERENCES_DOWNLOADED) {
        postColours()
    }

    /// START - INSETS

    var windowInsetsLiveData = MutableLiveData<WindowInsets>()

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        post(windowInsetsLiveData, presentationController.windowInsets)
    }

    /// END - INSETS

    /// START - COLORS
    var hideKeyboardLiveData = MutableLiveData<Unit>()

    var primaryColourStateListLiveData = MutableLiveData<ColorStateList>()
    var primaryColourLiveData = MutableLiveData<Int>()
    var primaryContrastColourLiveData = MutableLiveData<Int>()
    var secondaryColourLiveData = MutableLiveData<Int>()
    var secondaryContrastColourLiveData = MutableLiveData<Int>()
    var tertiaryColourLiveData = MutableLiveData<Int>()
    var loyaltyContrastColourLiveData = MutableLiveData<Int>()
    var loyaltyColourStateListLiveData = MutableLiveData<ColorStateList>()
    var pickupColourLiveData = MutableLiveData<Int>()
    var pickupContrastColourLiveData = MutableLiveData<Int>()
    var dropOffColourLiveData = MutableLiveData<Int>()
    var dropOffContrastColourLiveData = MutableLiveData<Int>()
    var forcePrimaryColour = MutableLiveData<Int>()
    var forcePrimaryContrastColour = MutableLiveData<Int>()
    /// END - COLORS

    // Registered only once all LiveData fields are initialised
    init {
        if (autoSubscribe) Bus.registerSubscriber(this)
    }

    /// Observable lifecycle methods
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Posts the colours once when the screen is created, so views have values before any
        // preferences event arrives.
        postColours()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every onStart, so a screen that returns to the foreground is logged again; the
        // insets are then refreshed for the visible view.
        logScreen()
        handleEventInset()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the registration made in init so the bus no longer delivers events to a cleared
        // view model.
        if (autoSubscribe) Bus.unregisterSubscriber(this)
    }

    /// Analytics functions
    fun logScreen() {
        // Analytics only run for subclasses that implement AnalyticsScreenReporter. For any other
        // view model this and the log methods below do nothing.
        if(this is AnalyticsScreenReporter) AnalyticsController.logScreen(this)
    }

    fun logAction(action: String) {
        if(this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    /**
     * Overload for the predefined ACTION values; the String overload above takes free-form action
     * names.
     */
    fun logAction(action: AnalyticsController.ACTION) {
        if(this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    fun logError(error: String) {
        if(this is AnalyticsScreenReporter) AnalyticsController.logError(this, error)
    }

    /**
     * Overload for predefined ERROR values, reported against this screen like the String overload.
     */
    fun logError(error: AnalyticsController.ERROR) {
        if(this is AnalyticsScreenReporter) AnalyticsController.logError(this, error)
    }

}
