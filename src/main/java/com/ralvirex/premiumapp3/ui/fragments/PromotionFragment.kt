/*
 * Shows one promotion with its image, description and an editable code, and lets the user apply
 * the code or close the card. PromotionViewModel holds the state. Typed text goes to it through
 * onPromoCodeChanged, and its LiveData come back through numbered handlers built with the fragment
 * as colours, visibilities, the image, the description, the code and a dismiss signal. The code
 * field both reports its text and is written from promoCode, so applyPromoCode writes only when
 * the text differs. That keeps the two from feeding each other in a loop.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.PromotionScreenBinding
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.PromotionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A promotion card: its image, text and code, applied with its button or closed. */
class PromotionFragment : BaseBindingFragment<PromotionScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PromotionFragment"

        @JvmStatic
        fun applyTitleColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.promotionTitle.setTextColor(colour)

        /**
         * It takes a CharSequence, so styled text keeps its spans.
         */
        @JvmStatic
        fun applyDescription(fragment: PromotionFragment, text: CharSequence): Any = fragment.binding.run { promotionDescription.text = text }

        @JvmStatic
        fun applyBackgroundColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.promotionBackground.setCardBackgroundColor(colour)

        /**
         * The close icon is tinted whole with setColorFilter.
         */
        @JvmStatic
        fun applyIconTint(fragment: PromotionFragment, colour: Int): Any = fragment.binding.promotionClose.setColorFilter(colour)

        @JvmStatic
        fun applyImageRes(fragment: PromotionFragment, res: Int): Any = fragment.binding.promotionImage.setImageResource(res)

        @JvmStatic
        fun applyButtonColour(fragment: PromotionFragment, colour: Int): Any = fragment.binding.promotionButton.setCardBackgroundColor(colour)

        @JvmStatic
        fun handleDismissEvent(fragment: PromotionFragment, unit: Unit): Any = fragment.presentationController.popBackStack()

        /**
         * GONE rather than INVISIBLE, so a hidden close icon takes no room in the layout.
         */
        @JvmStatic
        fun applyCloseVisibility(fragment: PromotionFragment, visible: Boolean): Any = fragment.binding.promotionClose.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun applyButtonVisibility(fragment: PromotionFragment, visible: Boolean): Any = fragment.binding.promotionButton.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun applyProgressVisibility(fragment: PromotionFragment, visible: Boolean): Any = fragment.binding.promotionProgress.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun applyPromoCode(fragment: PromotionFragment, code: String): Any = fragment.binding.promotionCode.run {
            // setText would fire the text watcher, which reports the code back through
            // onPromoCodeChanged. It would also put the cursor at the start. Skipping equal text
            // stops that loop and leaves the cursor where the user is typing.
            if (text.toString() != code) setText(code)
        }
    }

    private val viewModel: PromotionViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // The back key calls the same onCloseClicked as the close icon.
        viewModel.onCloseClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromotionScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.promotionButton.setOnClickListener { viewModel.onApplyClicked() }
        binding.promotionClose.setOnClickListener { viewModel.onCloseClicked() }
        // Every change is reported, including the ones applyPromoCode makes when the text differs.
        binding.promotionCode.onAfterTextChanged { viewModel.onPromoCodeChanged(it.toString()) }
        with(viewModel) {
            // primaryColourLiveData is registered with three handlers, so one emission reaches all
            // three.
            primaryColourLiveData.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 0))
            description.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 1))
            backgroundColour.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 2))
            primaryColourLiveData.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 3))
            imageRes.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 4))
            primaryColourLiveData.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 5))
            dismissEvent.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 6))
            closeVisible.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 7))
            buttonVisible.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 8))
            progressVisible.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 9))
            promoCode.observeWith(viewLifecycleOwner, PromotionFunctionHandler(this@PromotionFragment, 10))
        }
    }
}
