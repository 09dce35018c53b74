/*
 * Shows the minimum-requirements content in a web view container, or an error title, description
 * and retry button in its place. The view model's requirementsUpdated and requirementsReset events
 * are observed through MinimumRequirementsFunctionAdapter and reach onRequirementsUpdated and
 * onRequirementsReset, which both call showError. The loading LiveData drives the progress spinner
 * directly, and a retry tap shows the spinner before asking the view model to load again.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.MinimumRequirementsBinding
import com.ralvirex.premiumapp3.viewmodels.MinimumRequirementsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The vehicle's minimum requirements page, with an error and retry when it cannot be loaded. */
class MinimumRequirementsFragment : BaseBindingFragment<MinimumRequirementsBinding>() {

    companion object {
        const val FRAGMENT_TAG = "MinimumRequirementsFragment"

        /**
         * The retry button's background and the progress spinner share one tint.
         */
        @JvmStatic
        fun onRequirementTintChanged(fragment: MinimumRequirementsFragment, tint: ColorStateList): Any = fragment.binding.run {
            minRequirementsRetry.backgroundTintList = tint
            minRequirementsProgress.indeterminateTintList = tint
        }

        /** The requirements have loaded: the page shows and the error goes. */
        @JvmStatic
        fun onRequirementsUpdated(fragment: MinimumRequirementsFragment, unit: Unit): Any = fragment.showError(false)

        /** The requirements could not be loaded: the error and retry show. */
        @JvmStatic
        fun onRequirementsReset(fragment: MinimumRequirementsFragment, unit: Unit): Any = fragment.showError(true)
    }

    private val viewModel: MinimumRequirementsViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MinimumRequirementsBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner shows as soon as retry is tapped, without waiting for the loading observer.
        // showError, or loading turning false, hides it again.
        binding.minRequirementsRetry.setOnClickListener {
            binding.minRequirementsProgress.visibility = View.VISIBLE
            viewModel.onRetryClicked()
        }
        with(viewModel) {
            requirementsUpdated.observeWith(viewLifecycleOwner, MinimumRequirementsFunctionAdapter(this@MinimumRequirementsFragment, 1))
            requirementsReset.observeWith(viewLifecycleOwner, MinimumRequirementsFunctionAdapter(this@MinimumRequirementsFragment, 2))
            loading.observe(viewLifecycleOwner) {
                binding.minRequirementsProgress.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * With error true, the error title, description and retry button show and the web view
     * container hides; with false it is the reverse. The spinner is hidden in both cases, which
     * ends the one a retry tap showed.
     */
    private fun showError(error: Boolean) {
        with(binding) {
            val errorVisibility = if (error) View.VISIBLE else View.GONE
            minRequirementsErrorTitle.visibility = errorVisibility
            minRequirementsErrorDescription.visibility = errorVisibility
            minRequirementsRetry.visibility = errorVisibility
            minRequirementsWebViewContainer.visibility = if (error) View.GONE else View.VISIBLE
            minRequirementsProgress.visibility = View.GONE
        }
    }
}
