/*
 * Writes breadcrumbs and exceptions to the Android log under one tag, and formats and filters
 * stack frames for callers. It registers on the bus when first used. From then on, exceptions
 * thrown in bus subscribers that the bus reports as SubscriberExceptionEvent are logged with their
 * stack traces.
 */
package com.ralvirex.premiumapp3.services

import android.util.Log
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent

/** Records breadcrumbs and caught exceptions for crash reports; they go to the log. */
object CrashlyticsController {

    private const val TAG = "Crashlytics"

    init {
        Bus.registerSubscriber(this)
    }

    /** "Class.method:line" of a stack frame. */
    @JvmStatic
    fun mapStackFrame(frame: StackWalker.StackFrame): Any = "${frame.className}.${frame.methodName}:${frame.lineNumber}"

    /** Frames outside this controller are the callers worth reporting. */
    @JvmStatic
    fun filterStackFrame(frame: StackWalker.StackFrame): Any = frame.className != CrashlyticsController::class.java.name

    /**
     * Both helpers only invoke the given function on the frame; the mapper is also typed as a
     * StackFrameFilter.
     */
    @JvmStatic
    fun applyFrameFilter(filter: StackFrameFilter, frame: Any?): Any? = filter.invoke(frame)

    @JvmStatic
    fun applyFrameMapper(mapper: StackFrameFilter, frame: Any?): Any? = mapper.invoke(frame)

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun log(tag: String, message: String) {
        // The tag goes into the message text; the log tag stays TAG.
        Log.i(TAG, "$tag: $message")
    }

    fun logWith(prefix: String, tag: String) {
        // Joined with no separator between the two parts.
        Log.i(TAG, prefix + tag)
    }

    fun recordException(throwable: Throwable?) {
        // Logged at error level with the throwable's stack trace when one is given.
        Log.e(TAG, "recorded exception", throwable)
    }

    @Subscribe
    fun handle(event: SubscriberExceptionEvent) {
        recordException(event.throwable)
    }
}
