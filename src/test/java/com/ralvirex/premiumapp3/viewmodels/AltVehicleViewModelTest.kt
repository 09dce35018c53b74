/*
 * Drives AltVehicleViewModel against the controller held in Bootstrap's alternative-vehicle scope.
 * Rows are emitted into the controller's flow, and clicking the unselected row must move it to the
 * front, selected, and change the switch button's text. The controller's countdown is then run on
 * the main looper's clock, checking the seconds left and that the scope is gone once time runs
 * out.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.services.AltVehicleController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AltVehicleViewModelTest : AppTest() {

    private val owner = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks, so the owner can be used from the
        // test thread.
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /**
     * Only the id, the selection and the type vary; the other fields are the same for every row.
     */
    private fun row(id: Int, type: String, selected: Boolean) =
        VehicleRowState(id, selected, type, null, "4", "2", "", "£12.00", "Fixed", "3 mins")

    @Test
    fun theChosenVehicleLeadsTheListAndTheCountdownEndsTheOffer() {
        val controller = Bootstrap.get<AltVehicleController>(Bootstrap.ALT_VEHICLE_SCOPE)
        val viewModel = AltVehicleViewModel(SavedStateHandle())
        viewModel.onCreate(owner)
        // emit suspends, so it is called inside runBlocking.
        runBlocking { controller.vehicleRowStates.emit(listOf(row(3, "Saloon", true), row(5, "Estate", false))) }

        viewModel.onVehicleClicked(5)
        waitFor("the estate first") { viewModel.vehicleRowStates.value.map { it.id } == listOf(5, 3) }
        assertEquals(listOf(true, false), viewModel.vehicleRowStates.value.map { it.isSelected })
        waitFor("the switch button") { viewModel.switchBtnText.value == "Switch to Estate" }

        controller.startCountdownTimer()
        // After ten seconds of main-looper time the text must show 50s, the 60 seconds of the
        // countdown less the 10 that have passed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor("ten seconds gone") { viewModel.countDownTimerText.value == "No thanks, keep waiting 50s" }

        // When the minute is up the offer closes, taking its scope with it.
        ShadowLooper.idleMainLooper(51, TimeUnit.SECONDS)
        waitFor("the offer closed") { KoinPlatform.getKoin().getScopeOrNull(Bootstrap.ALT_VEHICLE_SCOPE.value) == null }
    }
}
