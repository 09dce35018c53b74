/*
 * Shows the tipping screen as Compose content built from TipViewModel. The view model is
 * registered for this fragment's lifecycle events before the content is created, and the back key
 * counts as Skip.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.tipandrate.TippingComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Tipping the driver after the journey: preset or custom tip, then Tip or Skip. */
class TipFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "TipFragment"
    }

    private val viewModel: TipViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // The back key counts as Skip only while the fragment is visible; at any other time it is
        // ignored.
        if (isVisible) viewModel.onSkipPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            // Keeps the composition until the fragment's view lifecycle is destroyed, rather than
            // ending it when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { TippingComposable(viewModel) }
        }
    }
}
