/*
 * Hosts AltVehicleComposable in a ComposeView built in code instead of an inflated layout.
 * AltVehicleViewModel observes the fragment's lifecycle and is told on back presses whether the
 * screen is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.booking.AltVehicleComposable
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Offers another vehicle when the booked one is taking longer than expected. */
class AltVehicleFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "AltVehicleFragment"
    }

    private val viewModel: AltVehicleViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // merely when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AltVehicleComposable(viewModel) }
        }
    }
}
