package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.EventBusIndex
import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus: one EventBus built with the generated [EventBusIndex].
 */
object Bus {

    private val instance: EventBus by lazy { createInstance() }

    /**
     * Builds the bus with the subscriber index; [instance] calls it once.
     */
    @JvmStatic
    fun createInstance(): EventBus = EventBus.builder().addIndex(EventBusIndex()).build()

    fun registerSubscriber(subscriber: Any) {
        instance.register(subscriber)
    }

    fun unregisterSubscriber(subscriber: Any) {
        instance.unregister(subscriber)
    }

    fun isRegisteredSubscriber(subscriber: Any): Boolean = instance.isRegistered(subscriber)

    fun postEvent(event: Any) {
        instance.post(event)
    }
}
