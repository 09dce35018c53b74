package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start: the splash screen gives way once the loading screen is up, which takes the service's name from its preferences. */
@RunWith(RobolectricTestRunner::class)
class StartScreenTest : AppTest() {

    @Test
    fun splashGivesWayToTheLoadingScreenNamedByThePreferences() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse("the splash screen kept", MainActivity.shouldKeepSplashScreen(activity))
        val loading = activity.supportFragmentManager.findFragmentByTag(LoadingFragment.FRAGMENT_TAG) as LoadingFragment
        waitFor("the service's name") { loading.binding.name.text.toString() == "Eastmere Taxis" }
        waitFor("the sign-in screen") { activity.shows("LoginPageFragment") }
    }
}
