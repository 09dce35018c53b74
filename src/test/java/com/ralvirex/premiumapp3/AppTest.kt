package com.ralvirex.premiumapp3

import androidx.fragment.app.FragmentActivity
import bookingserver.BookingServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A test of the whole app against the booking server from stubs/ (started once, on 127.0.0.1). */
abstract class AppTest {
    companion object {
        val server: BookingServer by lazy { BookingServer.start(0) }
    }

    @Before
    fun pointAppAtServer() {
        System.setProperty("booking.server", server.url())
    }

    /** The screen with [tag] is shown. */
    fun FragmentActivity.shows(tag: String) = supportFragmentManager.findFragmentByTag(tag)?.isVisible == true

    /** Each test's Application starts Koin again. */
    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Runs the main looper, its clock following the real one, until [condition] holds; the
     * network calls run on their own threads meanwhile.
     */
    fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }
}
