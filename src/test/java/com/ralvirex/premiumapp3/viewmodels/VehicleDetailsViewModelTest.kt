/*
 * Creates VehicleDetailsViewModel and calls onCreate but not onStart. It then raises a booking
 * update twice, once through the address controller's onBookingUpdate flow and once by creating an
 * EVENT_BOOKING_UPDATE. After running the main looper's queued work, it expects nothing to have
 * thrown.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Booking updates that come before onStart has set the vehicle wait for it instead of throwing. */
@RunWith(RobolectricTestRunner::class)
class VehicleDetailsViewModelTest : AppTest() {

    /**
     * The registry's state is never advanced, so the view model goes through onCreate alone.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun bookingUpdatesBeforeTheVehicleIsSetAreLeft() {
        val viewModel = VehicleDetailsViewModel(SavedStateHandle())
        viewModel.onCreate(owner)
        // tryEmit, unlike emit, needs no coroutine.
        Bootstrap.get<AddressController>(Bootstrap.ADDRESS_SCOPE).onBookingUpdate.tryEmit(Unit)
        EVENT_BOOKING_UPDATE()
        // Runs the work posted to the main looper, so both updates are handled before the check.
        ShadowLooper.idleMainLooper()
        assertNothingThrown()
    }
}
