package com.ralvirex.premiumapp3

import androidx.fragment.app.FragmentActivity
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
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

    /** Signs in on the sign-in screen with e-mail and password. */
    fun signIn(activity: FragmentActivity, email: String, password: String) {
        waitFor("the sign-in screen") { activity.shows("LoginPageFragment") }
        val login = activity.supportFragmentManager.findFragmentByTag("LoginPageFragment") as LoginPageFragment
        login.binding.loginEmail.setText(email)
        login.binding.loginEmailContinue.performClick()
        waitFor("the password screen") { activity.shows("PasswordLoginFragment") }
        val passwordScreen = activity.supportFragmentManager.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        passwordScreen.binding.passwordLoginInput.setText(password)
        passwordScreen.binding.passwordLoginConfirm.performClick()
    }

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
            if (condition()) return
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }
}
