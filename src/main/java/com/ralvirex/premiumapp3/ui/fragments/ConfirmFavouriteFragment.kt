/*
 * Confirms a new favourite through a Compose screen bound to a Koin-provided
 * ConfirmFavouriteViewModel, which observes the fragment's lifecycle. The back key keeps the base
 * behaviour, popping the back stack while the screen is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.favourites.ConfirmFavouriteComposable
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Confirms a new favourite: its category (home, work or a named one), then Add. */
class ConfirmFavouriteFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "ConfirmFavouriteFragment"
    }

    private val viewModel: ConfirmFavouriteViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Empty, so no transitions are set for this screen.
     */
    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model starts observing the lifecycle before the content is composed.
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ConfirmFavouriteComposable(viewModel) }
        }
    }
}
