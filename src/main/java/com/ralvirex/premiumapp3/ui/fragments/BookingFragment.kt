/*
 * Hosts the new-booking flow as a Compose screen backed by a Koin-provided BookingViewModel. The
 * view model observes the fragment's lifecycle from onCreateView on, and the back key goes to it
 * with the current visibility, so the view model, not the base class, decides whether the screen
 * closes.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.booking.BookingComposable
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The new booking: choose the vehicle, time, payment and extras, then book. */
class BookingFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "NewBookingFragment"
    }

    private val viewModel: BookingViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Empty, so this screen sets no enter, exit, return or re-enter transitions of its own.
     */
    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is registered before the content is composed, so it receives the
        // lifecycle events that follow view creation.
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BookingComposable(viewModel) }
        }
    }
}
