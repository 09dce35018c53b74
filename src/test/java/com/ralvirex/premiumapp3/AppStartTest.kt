package com.ralvirex.premiumapp3

import androidx.lifecycle.Lifecycle
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsWithMainActivityShowingItsLayout() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is ApplicationInstance)
        assertSame(application, ApplicationInstance.context)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(activity.binding.root.isAttachedToWindow)
        assertSame(activity.binding.root, activity.findViewById(R.id.coordinatorLayout))
        assertTrue(activity.binding.navigationFabStart.isShown)
    }
}
