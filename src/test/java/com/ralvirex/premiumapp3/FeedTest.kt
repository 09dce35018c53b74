package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feeds run through Tasks against the server and hand their results to the caller or the Bus. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    class DeviceRegistrations {
        var result: RegisterDeviceForToken? = null

        @Subscribe
        fun handle(event: RegisterDeviceForToken) {
            result = event
        }
    }

    @Test
    fun loginGivesASessionForTheRightPasswordAndRefusesAWrongOne() {
        register("Joan", "joan@eastmere.example", "+447700900654", "Passw0rd5")
        var refused: Login? = null
        Login.perform(email = "joan@eastmere.example", password = "Wrong0000") { refused = it }
        waitFor("the refused login") { refused != null }
        assertFalse(refused!!.isSuccess())
        assertTrue(refused!!.incorrectCredentials)

        var login: Login? = null
        Login.perform(email = "joan@eastmere.example", password = "Passw0rd5") { login = it }
        waitFor("the login") { login != null }
        assertTrue(login!!.isSuccess())

        // The session token goes with the next requests: the device registers for notifications.
        PreferencesController.autoLoginToken = login!!.token()!!
        val registrations = DeviceRegistrations()
        Bus.registerSubscriber(registrations)
        RegisterDeviceForToken.perform("device-token-1")
        waitFor("the device registration") { registrations.result != null }
        assertTrue(registrations.result!!.isSuccess())
    }
}
