/*
 * Offers a promotion option, a reward option and a dismiss button, and sends each click to
 * PromoChoiceViewModel. The view model's contrast colour, promotion background and primary colour
 * are observed in onViewCreated through numbered handler objects built with the fragment. The
 * companion's static functions restyle the promotion option's text, icon, background and stroke
 * through the binding. The back key calls the same onDismissClicked as handlePromoDismissClick.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PromoChoiceScreenBinding
import com.ralvirex.premiumapp3.viewmodels.PromoChoiceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Offers a promotion code or the reward balance for the booking, or dismisses the choice. */
class PromoChoiceFragment : BaseBindingFragment<PromoChoiceScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PromoChoiceFragment"

        @JvmStatic
        fun handlePromoOptionClick(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onPromoClicked()

        @JvmStatic
        fun handlePromoDismissClick(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onDismissClicked()

        @JvmStatic
        fun applyPromoTextColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.promoOptionText.setTextColor(colour)

        /**
         * setColorFilter tints the whole icon drawable with the one colour.
         */
        @JvmStatic
        fun applyPromoIconColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.promoOptionIcon.setColorFilter(colour)

        @JvmStatic
        fun applyPromoBackground(fragment: PromoChoiceFragment, background: GradientDrawable): Any = fragment.binding.run {
            // This replaces the option's whole background drawable with the view model's
            // GradientDrawable.
            promoOption.background = background
        }

        @JvmStatic
        fun applyPromoStrokeColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.run { promoOption.strokeColor = colour }
    }

    private val viewModel: PromoChoiceViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Pressing back counts as dismissing the choice.
        viewModel.onDismissClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromoChoiceScreenBinding.inflate(inflater, container, false)
        // LifecycleRegistry ignores an observer that is already added, so recreating the view does
        // not register the view model twice.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.promoOption.setOnClickListener(PromoChoiceClickHandler(this, 0))
        binding.promoDismiss.setOnClickListener(PromoChoiceClickHandler(this, 1))
        // The reward option is found by id in the inflated layout and must be there. If it is
        // missing, findViewById returns null and this line throws.
        binding.root.findViewById<View>(R.id.rewardOption).setOnClickListener { viewModel.onRewardClicked() }
        with(viewModel) {
            // The contrast colour is registered with two separate handlers, so each value it emits
            // reaches both of them.
            primaryContrastColourLiveData.observeWith(viewLifecycleOwner, PromoChoiceFunctionHandler(this@PromoChoiceFragment, 0))
            primaryContrastColourLiveData.observeWith(viewLifecycleOwner, PromoChoiceFunctionHandler(this@PromoChoiceFragment, 1))
            promoBackground.observeWith(viewLifecycleOwner, PromoChoiceFunctionHandler(this@PromoChoiceFragment, 2))
            primaryColourLiveData.observeWith(viewLifecycleOwner, PromoChoiceFunctionHandler(this@PromoChoiceFragment, 3))
        }
    }
}
