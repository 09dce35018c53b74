/*
 * Abstract base for controllers that subscribes each instance to Bus when constructed and gives
 * subclasses shortcuts for posting toast and progress events. When its scope closes, it cancels
 * every tracked deferred network call and removes the subscription.
 */
package com.ralvirex.premiumapp3.services

import androidx.annotation.CallSuper
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

abstract class BaseController : IBaseActionController, OnScopeCallback, KoinComponent {

    val presentationController by inject<PresentationController>()
    val bookingListController by inject<BookingListController>()
    val settingsController by inject<SettingsController>()

    /**
     * Subclasses add pending calls here so onScopeClose can cancel them; this class never removes
     * finished entries.
     */
    val networkCalls: MutableList<Tasks.Deferred> = arrayListOf()

    init {
        // Registration runs in the base initializer, before any subclass initializer.
        Bus.registerSubscriber(this)
    }

    override var isCallbackRegistered = false

    fun error(title: String, message: String) {
        EVENT_UI_SHOW_TOAST(title, message, 0, 15000)
    }

    fun error(title: Int, message: Int) {
        EVENT_UI_SHOW_TOAST(title, message, 0, 15000)
    }

    fun loading(show: Boolean) {
        if (show) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        } else {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }
    }

    @CallSuper
    override fun onScopeClose(scope: Scope) {
        networkCalls.forEach { async -> async.cancel() }
        Bus.unregisterSubscriber(this)
    }
}
