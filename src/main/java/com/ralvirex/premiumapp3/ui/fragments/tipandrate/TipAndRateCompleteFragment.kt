/*
 * Shows the completion screen as Compose content that reads TipAndRateCompleteViewModel. That view
 * model is also registered for this fragment's lifecycle events. The back key goes to the view
 * model together with whether the fragment is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.tipandrate.TipAndRateCompleteComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The thanks after a tip or rating, with Done. */
class TipAndRateCompleteFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "TipAndRateCompleteFragment"
    }

    private val viewModel: TipAndRateCompleteViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view leaves the window, so it lasts as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { TipAndRateCompleteComposable(viewModel) }
        }
    }
}
