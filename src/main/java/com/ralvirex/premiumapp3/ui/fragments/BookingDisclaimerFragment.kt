/*
 * Shows the fare disclaimer as a Compose screen driven by a Koin-provided
 * BookingDisclaimerViewModel. The view model is added as an observer of the fragment's lifecycle
 * before the ComposeView is built, so it sees the lifecycle events. Back presses are handed to the
 * view model, with the screen's visibility, instead of popping the back stack here.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.booking.BookingDisclaimer
import com.ralvirex.premiumapp3.viewmodels.BookingDisclaimerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The fare disclaimer before booking: the amount held on the card, with Book. */
class BookingDisclaimerFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "BookingDisclaimerFragment"
    }

    private val viewModel: BookingDisclaimerViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
            // ends with the fragment's view and not merely when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BookingDisclaimer(viewModel) }
        }
    }
}
