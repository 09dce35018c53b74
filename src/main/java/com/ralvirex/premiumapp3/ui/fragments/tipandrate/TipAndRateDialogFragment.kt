/*
 * Shows the tip and rate prompt as a dialog whose Compose content reads TipAndRateDialogViewModel.
 * The view model observes this dialog fragment's lifecycle, and each value it emits on dismiss
 * closes the dialog through onEvent.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.composable.contents.tipandrate.TipAndRateDialogComposable
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The tip and rate prompt shown over the screen after a journey, with the loyalty reward earned. */
class TipAndRateDialogFragment : DialogFragment() {

    companion object {
        const val FRAGMENT_TAG = "TipAndRateDialogFragment"

        /** The view model asked to close the dialog. */
        @JvmStatic
        fun onEvent(fragment: TipAndRateDialogFragment, unit: Unit) {
            // Allowing state loss means a dismiss that arrives after the state has been saved
            // still closes the dialog instead of throwing.
            fragment.dismissAllowingStateLoss()
        }
    }

    private val viewModel: TipAndRateDialogViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            // The composition lasts until the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { TipAndRateDialogComposable(viewModel) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed on the view lifecycle; here this is the fragment, passed to the companion
        // handler.
        viewModel.dismiss.observe(viewLifecycleOwner) { onEvent(this, it) }
    }
}
