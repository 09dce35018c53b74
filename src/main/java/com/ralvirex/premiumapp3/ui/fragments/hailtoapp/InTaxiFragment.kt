/*
 * Shows the in-taxi steps and passes taps on Pay with app and on the payment card to
 * InTaxiViewModel. The view model answers through two LiveData, observed on the view's lifecycle,
 * that show or hide the GPS and payment ticks. The view model is registered as an observer of the
 * fragment's own lifecycle, not the view's, when the view is inflated.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.InTaxiScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hail to app, in the taxi: the steps (GPS, vehicle, payment) and Pay with app. */
class InTaxiFragment : BaseBindingFragment<InTaxiScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "InTaxiFragment"

        /** While loading, the steps are dimmed and Pay with app cannot be pressed. */
        @JvmStatic
        fun onLoadingChanged(fragment: InTaxiFragment, loading: Boolean): Any = fragment.binding.run {
            payWithAppButton.isEnabled = !loading
            scroll.alpha = if (loading) 0.5f else 1f
        }

        @JvmStatic
        fun onVisibilityChanged(fragment: InTaxiFragment, visible: Boolean): Any = fragment.binding.inTaxiScreen.run {
            // INVISIBLE, not GONE, keeps the screen's space in the layout while it is hidden.
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    private val viewModel: InTaxiViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Back is only reported to the view model, along with isVisible; the fragment does not
        // leave the screen itself.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InTaxiScreenBinding.inflate(inflater, container, false)
        // When the view is recreated, the lifecycle registry ignores this second add of the same
        // view model, so the view model stays registered once.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.payWithAppButton.setOnClickListener { viewModel.onPayWithAppClicked() }
        binding.paymentCard.setOnClickListener { viewModel.onAddPaymentClicked() }
        viewModel.gpsTickVisible.observe(viewLifecycleOwner) {
            // A hidden tick uses INVISIBLE, so it keeps its place and the step rows do not shift.
            binding.gpsTick.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.paymentTickVisible.observe(viewLifecycleOwner) {
            binding.paymentTick.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
    }
}
