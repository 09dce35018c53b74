/*
 * Lets the passenger confirm the pickup point through a view-binding layout with an animated pin,
 * the address and a confirm button. After the base listeners are attached, onViewCreated recolours
 * layers of the Lottie pin, wires the two clicks to the ConfirmPickupViewModel and binds the
 * address text and the button's enabled state to its LiveData. Back goes to the view model with
 * the screen's visibility.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ConfirmPickupScreenBinding
import com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Confirms the pickup point under the map pin. */
class ConfirmPickupFragment : BaseBindingFragment<ConfirmPickupScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ConfirmPickupFragment"

        /**
         * Each colour function reads a colour resource from the view's context and ignores
         * frameInfo, so the colour is the same on every frame and follows the current theme
         * resources.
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

    private val viewModel: ConfirmPickupViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root; _binding must be set before binding is read below.
        _binding = ConfirmPickupScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(confirmPickupPin) {
                // The "**" wildcard reaches every element under the named layer: the stroke colour
                // is set under "Shape Layer 2", the fill colour under "Shape Layer 5" and "Shape
                // Layer 8".
                addValueCallback(KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, LottieValueDispatcher(this, 3))
                addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 4))
                addValueCallback(KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 5))
            }
            confirmPickupButton.setOnClickListener { viewModel.onConfirmClicked() }
            // Tapping the address asks to change it rather than confirm it.
            confirmPickupAddress.setOnClickListener { viewModel.onChangeClicked() }
        }
        viewModel.pickupText.observe(viewLifecycleOwner) { binding.confirmPickupAddress.text = it }
        // The confirm button is disabled while the map reports it is moving and enabled once it
        // stops.
        viewModel.mapMoving.observe(viewLifecycleOwner) { binding.confirmPickupButton.isEnabled = !it }
    }
}
