package com.ralvirex.premiumapp3.utils

import android.os.Handler
import android.os.Looper
import java.util.Date
import java.util.TimerTask

/**
 * One shared timer thread; each action runs on the main thread when its task fires. A task
 * cancelled before its action runs does not run it.
 */
object Timer {

    private val timer = java.util.Timer("utils-timer", true)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun schedule(delay: Long, action: TimerTask.() -> Unit): TimerTask =
        task(action).also { timer.schedule(it, delay) }

    fun schedule(time: Date, action: TimerTask.() -> Unit): TimerTask =
        task(action).also { timer.schedule(it, time) }

    fun schedule(delay: Long, period: Long, action: TimerTask.() -> Unit): TimerTask =
        task(action).also { timer.schedule(it, delay, period) }

    /** With [repeat], the action runs every [delay] ms; otherwise once. */
    fun schedule(delay: Long, repeat: Boolean, action: TimerTask.() -> Unit): TimerTask =
        if (repeat) schedule(delay, delay, action) else schedule(delay, action)

    private fun task(action: TimerTask.() -> Unit) = object : TimerTask() {
        @Volatile
        private var cancelled = false

        override fun run() {
            mainHandler.post { if (!cancelled) action() }
        }

        override fun cancel(): Boolean {
            cancelled = true
            return super.cancel()
        }
    }
}
