package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.EventBusIndex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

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

    /**
     * Every controller registers when it is made; one without any @Subscribe handler (in its class
     * or a superclass) has nothing to receive, and EventBus would refuse it, so it is passed over.
     */
    fun registerSubscriber(subscriber: Any) {
        val hasHandlers = generateSequence<Class<*>>(subscriber.javaClass) { it.superclass }
            .any { type -> type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) } }
        if (hasHandlers) instance.register(subscriber)
    }

    fun unregisterSubscriber(subscriber: Any) {
        instance.unregister(subscriber)
    }

    fun isRegisteredSubscriber(subscriber: Any): Boolean = instance.isRegistered(subscriber)

    fun postEvent(event: Any) {
        instance.post(event)
    }
}
