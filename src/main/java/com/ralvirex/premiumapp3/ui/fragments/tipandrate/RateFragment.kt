package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
            viewModel.onSubmitClicked(binding.rateStars.rating.toInt(), binding.rateComment.text.toString())
        }

        @JvmStatic
        fun onCloseClicked(fragment: RateFragment, view: View) = fragment.viewModel.onCloseClicked()

        @JvmStatic
        fun onSkipClicked(fragment: RateFragment, view: View) = fragment.viewModel.onSkipClicked()

        @JvmStatic
        fun onBackClicked(fragment: RateFragment, view: View) = fragment.viewModel.onBackClicked(fragment.isVisible)

        @JvmStatic
        fun onTipOptionClicked(fragment: RateFragment, view: View) = fragment.viewModel.onTipClicked()

        @JvmStatic
        fun onRetryClicked(fragment: RateFragment, view: View) = fragment.viewModel.onRetryClicked()

        @JvmStatic
        fun onDriverRatingClicked(fragment: RateFragment, view: View) =
            fragment.viewModel.onRatingChanged(fragment.binding.rateStars.rating.toInt())

        @JvmStatic
        fun onDismissRequested(fragment: RateFragment, unit: Unit): Any = fragment.run {
            binding.root.hideKeyboard()
            presentationController.popBackStack()
        }

        @JvmStatic
        fun onCommentChanged(fragment: RateFragment, text: String): Any = fragment.binding.rateComment.run {
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun onTipAmountChanged(fragment: RateFragment, text: String): Any = fragment.binding.run { rateTipAmount.text = text }

        @JvmStatic
        fun renderSubmitState(fragment: RateFragment, state: LoadingButton.State): Any = fragment.binding.rateSubmit.setState(state)

        @JvmStatic
        fun onRatingSelected(fragment: RateFragment, rating: RateViewModel.Rating): Any = fragment.binding.rateStars.run {
            this.rating = rating.stars.toFloat()
        }

        @JvmStatic
        fun onLoadingChanged(fragment: RateFragment, loading: Boolean): Any = fragment.binding.run {
            rateProgress.visibility = if (loading) View.VISIBLE else View.GONE
            rateRetry.visibility = View.GONE
        }
    }

    private val viewModel: RateViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RateScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            rateSubmit.setOnClickListener(RateClickListener(this@RateFragment, 0))
            rateClose.setOnClickListener(RateClickListener(this@RateFragment, 1))
            rateSkip.setOnClickListener(RateClickListener(this@RateFragment, 2))
            rateBack.setOnClickListener(RateClickListener(this@RateFragment, 3))
            rateTipOption.setOnClickListener(RateClickListener(this@RateFragment, 4))
            rateRetry.setOnClickListener(RateClickListener(this@RateFragment, 5))
            rateStars.setOnRatingBarChangeListener { bar, _, fromUser -> if (fromUser) RateClickListener(this@RateFragment, 6).onClick(bar) }
            rateComment.onAfterTextChanged { viewModel.onCommentTextChanged(it.toString()) }
        }
        viewModel.driverNameLiveData.observe(viewLifecycleOwner) { binding.rateDriver.text = it }
        viewModel.retryVisibleLiveData.observe(viewLifecycleOwner) {
            binding.rateRetry.visibility = if (it) View.VISIBLE else View.GONE
        }
        with(viewModel) {
            dismissLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 0))
            commentLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 1))
            tipAmountLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 2))
            submitStateLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 3))
            ratingLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 4))
            loadingLiveData.observeWith(viewLifecycleOwner, RateValueCallback(this@RateFragment, 5))
        }
    }
}
