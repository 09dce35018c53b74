/*
 * Shows a popup over the map with two pickup options, the current location or the original pickup,
 * and sends each choice, a cancel or the back key to PickupChoiceViewModel. The view model drives
 * the look and placement of the screen. Its insets, primary colour state list, contrast colour and
 * popup position are observed in onViewCreated through numbered handler objects built with the
 * fragment. The companion's static functions do the view work for such values and reach the views
 * through the fragment's binding, so they need the view to exist when they run.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PickupChoiceScreenBinding
import com.ralvirex.premiumapp3.viewmodels.PickupChoiceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Asks whether the pickup is the current location or the original pickup, in a popup on the map. */
class PickupChoiceFragment : BaseBindingFragment<PickupChoiceScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PickupChoiceFragment"

        @JvmStatic
        fun handlePickupOptionClick(fragment: PickupChoiceFragment, view: View) =
            if (view == fragment.binding.pickupChoiceCurrentLocation) fragment.viewModel.onChangePickupClicked()
            else fragment.viewModel.onKeepPickupClicked()

        @JvmStatic
        fun handleCancelClick(fragment: PickupChoiceFragment, view: View) = fragment.viewModel.onCancelClicked()

        @JvmStatic
        fun applyWindowInsets(fragment: PickupChoiceFragment, insets: WindowInsets): Any =
            fragment.binding.root.setPadding(0, insets.topInset, 0, insets.bottomInset)

        @JvmStatic
        fun applyTint(fragment: PickupChoiceFragment, tint: ColorStateList): Any = fragment.binding.run {
            // Both cards get the whole state list, so their pressed and other state colours come
            // from it rather than from one flat colour.
            pickupChoiceCurrentLocation.setCardBackgroundColor(tint)
            pickupChoiceOriginalPickup.setCardBackgroundColor(tint)
        }

        @JvmStatic
        fun applyIconColour(fragment: PickupChoiceFragment, colour: Int): Any = fragment.binding.run {
            pickupChoiceCurrentLocationText.setTextColor(colour)
            pickupChoiceOriginalPickupText.setTextColor(colour)
        }

        /** Places the popup so that it points at the given spot on the map. */
        @JvmStatic
        fun applyPopupPosition(fragment: PickupChoiceFragment, point: Point): Any = fragment.binding.pickupChoiceAddressCard.run {
            // This centres the card on the point horizontally and puts its bottom edge on the
            // point. For example, point (300, 500) with a 200 by 120 card gives translationX 200
            // and translationY 380. Before the card is laid out, its width and height are 0, so
            // its top-left corner lands on the point instead.
            translationX = point.x - width / 2f
            translationY = point.y - height.toFloat()
        }

        /**
         * The frame info is ignored, so the colour stays the same through the whole animation. It
         * is read through the view's context, so the resource resolves for the current theme and
         * configuration.
         */
        @JvmStatic
        fun getPinHeaderColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.text_header)

        @JvmStatic
        fun getHeaderTextColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.text_header)

        @JvmStatic
        fun getPinHoleColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.pin_hole)
    }

    private val viewModel: PickupChoiceViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // The back key calls the same onCancelClicked as handleCancelClick.
        viewModel.onCancelClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PickupChoiceScreenBinding.inflate(inflater, container, false)
        // The view model observes the fragment's own lifecycle, not the view's. LifecycleRegistry
        // ignores an observer that is already added, so a recreated view does not register it
        // twice.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(pickupChoiceCurrentLocationGraphic) {
                // A "**" KeyPath matches every element under the named layer. This recolours the
                // stroke of layer 2 and the fill of layers 5 and 8 at run time. A layer name that
                // is not in the animation matches nothing, and then nothing is recoloured.
                addValueCallback(KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, LottieValueDispatcher(this, 9))
                addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 10))
                addValueCallback(KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 11))
            }
            pickupChoiceCurrentLocation.setOnClickListener(PickupChoiceClickHandler(this@PickupChoiceFragment, 0))
            pickupChoiceOriginalPickup.setOnClickListener(PickupChoiceClickHandler(this@PickupChoiceFragment, 0))
            root.setOnClickListener(PickupChoiceClickHandler(this@PickupChoiceFragment, 1))
        }
        viewModel.windowInsetsLiveData.observeWith(viewLifecycleOwner, PickupChoiceFunctionHandler(this, 0))
        // The options are cards of the primary colour, their texts of its contrast.
        viewModel.primaryColourStateListLiveData.observeWith(viewLifecycleOwner, PickupChoiceFunctionHandler(this, 1))
        viewModel.primaryContrastColourLiveData.observeWith(viewLifecycleOwner, PickupChoiceFunctionHandler(this, 2))
        // popupPosition is observed directly, so a null point, which would leave nothing to place
        // the card by, is dropped before it reaches the handler.
        viewModel.popupPosition.observe(viewLifecycleOwner) { point ->
            point?.let { PickupChoiceFunctionHandler(this, 3).invoke(it) }
        }
    }
}
