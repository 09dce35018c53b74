/*
 * Picks an address from the map's centre. Map moves arrive as EVENT_MAP_MOVE: a move lifts the
 * pin, and a stop drops it and sends the new centre to the view model, which answers through
 * locationUpdate with the address found there. Three flags hold the pin's animation state, so a
 * lift and a drop never overlap. A stop that comes mid-lift is remembered and played when the lift
 * ends. Insets from EVENT_INSETS pad the screen top and bottom.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LocationPickerScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.viewmodels.FavouriteLocationPickerViewModel
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Picks an address by moving the map under a pin that lifts while the map moves. */
open class LocationPickerFragment : BaseBindingFragment<LocationPickerScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "LocationPickerFragment"

        /** first: the address under the pin, second: where it is, third: it is still being looked up. */
        @JvmStatic
        fun handleLocationUpdate(fragment: LocationPickerFragment, update: Triple<AppAddress?, LatLng?, Boolean>): Any = fragment.binding.run {
            // A null address clears the line.
            locationPickerAddress.text = update.first?.displayFullAddress.orEmpty()
            // Confirm stays disabled while the lookup runs (third is true), so an address about to
            // change can't be confirmed.
            locationPickerConfirm.isEnabled = !update.third
        }

        @JvmStatic
        fun onPinLiftEnd(fragment: LocationPickerFragment, animator: android.animation.Animator): Any = fragment.run {
            // lifting is cleared before dropPin runs; otherwise dropPin would see a lift still
            // running and defer itself again.
            lifting = false
            pinLifted = true
            // A drop asked for while lifting runs once the lift has finished.
            if (dropPending) dropPin()
        }

        @JvmStatic
        fun onPinDropEnd(fragment: LocationPickerFragment, animator: android.animation.Animator): Any = fragment.run {
            // Back at rest: the next move may lift the pin again, and any drop deferred earlier is
            // now done.
            pinLifted = false
            dropPending = false
        }

        /**
         * These colours are read from the view's context on each call, so they follow the current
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

    protected val viewModel: FavouriteLocationPickerViewModel by viewModel()
    /**
     * Pin state. At rest pinLifted and lifting are both false; lifting is true while the lift
     * runs, and pinLifted is true once the pin is up. dropPending marks a stop seen during the
     * lift.
     */
    private var pinLifted = false
    private var lifting = false
    private var dropPending = false

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LocationPickerScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.locationPickerPin) {
            // The pin's stroke layer and two fill layers take their colours from value callbacks
            // that hold the pin view.
            addValueCallback(KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, LottieValueDispatcher(this, 6))
            addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 7))
            addValueCallback(KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, LottieValueDispatcher(this, 8))
        }
        binding.locationPickerConfirm.setOnClickListener { viewModel.onConfirmClicked() }
        viewModel.locationUpdate.observeWith(viewLifecycleOwner, LocationPickerCallback(this, 0))
        // Called once directly so the padding holds from the start, before any EVENT_INSETS
        // arrives.
        handleEventInset()
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        // Bus events can come after the view is destroyed; without a binding there is no pin to
        // move.
        if (_binding == null) return
        if (event.isMoving) {
            liftPin()
        } else {
            dropPin()
            // The view model is told the centre at once, without waiting for the drop animation.
            viewModel.onMapStopped(event.centre)
        }
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        if (_binding == null) return
        // Only top and bottom are padded, from the presentation controller's current insets.
        binding.root.setPadding(0, presentationController.topInset, 0, presentationController.bottomInset)
    }

    private fun liftPin() {
        // Further move events while the pin is lifting or lifted do nothing, so the lift never
        // restarts.
        if (pinLifted || lifting) return
        lifting = true
        val pin = binding.locationPickerPin
        // Lifts by a quarter of the pin's height: a 120 px pin rises to translationY -30.
        ObjectAnimator.ofFloat(pin, View.TRANSLATION_Y, 0f, -pin.height / 4f).apply {
            doOnEnd { LocationPickerCallback(this@LocationPickerFragment, 1).invoke(it) }
            start()
        }
    }

    private fun dropPin() {
        // A stop during the lift can't cut it short; it is recorded, and onPinLiftEnd runs it.
        if (lifting) {
            dropPending = true
            return
        }
        // A stop with the pin at rest, as when no move event came first, has nothing to drop.
        if (!pinLifted) return
        val pin = binding.locationPickerPin
        // Starts from the current offset, so the pin drops from wherever the lift left it.
        ObjectAnimator.ofFloat(pin, View.TRANSLATION_Y, pin.translationY, 0f).apply {
            doOnEnd { LocationPickerCallback(this@LocationPickerFragment, 2).invoke(it) }
            start()
        }
    }
}
