/*
 * Drives the rating screen in both directions. Taps, star choices and comment edits go to
 * RateViewModel, and the companion handlers write the view model's values back into the binding.
 * onCreateView must run first because it creates the binding and registers the view model for
 * lifecycle events. onViewCreated then attaches one RateClickListener per control and one
 * RateValueCallback per observed value, and each is told apart only by its index. Close, Skip,
 * Back and the back key all call the view model's onDismissClicked. Tip only logs the tap.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RateScreenBinding
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Rates the driver after the journey: stars, a comment and an optional tip, then Submit or Skip. */
class RateFragment : BaseBindingFragment<RateScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "RateFragment"

        @JvmStatic
        fun onSubmitClicked(fragment: RateFragment, view: View) = fragment.run {
            binding.root.hideKeyboard()
            viewModel.onSubmitClicked()
        }

        @JvmStatic
        fun onCloseClicked(fragment: RateFragment, view: View) = fragment.viewModel.onDismissClicked()

        @JvmStatic
        fun onSkipClicked(fragment: RateFragment, view: View) = fragment.viewModel.onDismissClicked()

        @JvmStatic
        fun onBackClicked(fragment: RateFragment, view: View) = fragment.viewModel.onDismissClicked()

        @JvmStatic
        fun onTipOptionClicked(fragment: RateFragment, view: View) = fragment.logAction("Tip")

        @JvmStatic
        fun onRetryClicked(fragment: RateFragment, view: View) = fragment.viewModel.onSubmitClicked()

        @JvmStatic
        fun onDriverRatingClicked(fragment: RateFragment, view: View) {
            // toInt truncates, so a bar showing 3.5 stars gives 3; if no Rating has that star
            // count, firstOrNull gives null and nothing is sent.
            val stars = fragment.binding.rateStars.rating.toInt()
            RateViewModel.Rating.values().firstOrNull { it.stars == stars }?.let { fragment.viewModel.onRatingSelected(it) }
        }

        @JvmStatic
        fun onDismissRequested(fragment: RateFragment, unit: Unit): Any = fragment.run {
            binding.root.hideKeyboard()
            presentationController.popBackStack()
        }

        @JvmStatic
        fun onCommentChanged(fragment: RateFragment, text: String): Any = fragment.binding.rateComment.run {
            // Writes only when the text differs, because setText would fire the after-text-changed
            // listener from onViewCreated and report the same text back to the view model.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun onTipAmountChanged(fragment: RateFragment, text: String): Any = fragment.binding.run { rateTipAmount.text = text }

        @JvmStatic
        fun renderSubmitState(fragment: RateFragment, state: LoadingButton.State): Any = fragment.binding.rateSubmit.setState(state)

        @JvmStatic
        fun onRatingSelected(fragment: RateFragment, rating: RateViewModel.Rating): Any = fragment.binding.rateStars.run {
            // The bar shows the enum's star count as a float, so a Rating with 4 stars shows 4.0.
            this.rating = rating.stars.toFloat()
        }

        @JvmStatic
        fun onLoadingChanged(fragment: RateFragment, loading: Boolean): Any = fragment.binding.run {
            rateProgress.visibility = if (loading) View.VISIBLE else View.GONE
            // Retry is hidden whenever loading changes, whether it turns on or off.
            rateRetry.visibility = View.GONE
        }
    }

    private val viewModel: RateViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onDismissClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RateScreenBinding.inflate(inflater, container, false)
        // The view model receives this fragment's lifecycle events, not the view's, and is
        // registered before the view exists.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The listeners differ only in their index, so that number is what ties each view to
            // its action; keep each index with its view.
            rateSubmit.setOnClickListener(RateClickListener(this@RateFragment, 0))
            rateSubmit.setText(getString(R.string.rate_btn))
            rateClose.setOnClickListener(RateClickListener(this@RateFragment, 1))
            rateSkip.setOnClickListener(RateClickListener(this@RateFragment, 2))
            rateBack.setOnClickListener(RateClickListener(this@RateFragment, 3))
            rateTipOption.setOnClickListener(RateClickListener(this@RateFragment, 4))
            rateRetry.setOnClickListener(RateClickListener(this@RateFragment, 5))
            // Only changes made by the user count; a rating set from code by onRatingSelected
            // arrives with fromUser false and is ignored, so it is not sent back as a new
            // selection.
            rateStars.setOnRatingBarChangeListener { bar, _, fromUser -> if (fromUser) RateClickListener(this@RateFragment, 6).onClick(bar) }
            // Every edit goes straight to the view model as plain text.
            rateComment.onAfterTextChanged { viewModel.onCommentChanged(it.toString()) }
        }
        with(viewModel) {
            // Observed on the view's lifecycle, so these observers end with the view and a
            // recreated view does not collect duplicates.
            dismiss.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 0))
            comment.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 1))
            tipAmount.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 2))
            submitState.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 3))
            rating.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 4))
            loading.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 5))
        }
    }
}
