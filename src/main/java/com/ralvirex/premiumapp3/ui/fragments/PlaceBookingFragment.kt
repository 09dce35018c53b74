/*
 * Runs the screen shown while a booking is placed. PlaceBookingViewModel supplies the pickup,
 * destination, status, note, arch state and time; these are stored in fields and drawn.
 * PlaceBookingController holds the booking, its state, the fare and the error. The view model's
 * onStart is called once, after the payment container has been laid out. Each
 * EVENT_PLACE_BOOKING_STATE from the event bus then lets the view model react, and either launches
 * a payment, whose result returns through purchaseLauncher, or shows the success animation. A
 * confirmed booking then swaps this screen for the booking screen after a delay. The companion's
 * getters report the last values received.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PlaceBookingScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.BookingStateCacheController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.ui.controls.ArchView
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.PlaceBookingViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The booking is being placed: the journey's arch, the status text, the booking in the bottom sheet and, when needed, a payment page. */
class PlaceBookingFragment : BaseBindingFragment<PlaceBookingScreenBinding>(), AnalyticsScreenReporter {

    companion object {
        const val FRAGMENT_TAG = "PlaceBookingFragment"

        @JvmStatic
        fun defaultScreenName(): String = "PlaceBooking"

        /** An in-app purchase's result goes to the payment flow, which checks the transaction. */
        @JvmStatic
        fun onPlaceBookingResult(result: ActivityResult) = PaymentController.onGooglePayResult(result)

        /** A status text, trimmed, for the status switcher. */
        @JvmStatic
        fun onInputChanged(text: String): Any = text.trim()

        @JvmStatic
        fun onInputSubmitted(text: String): Any = text.trim().isNotEmpty()

        /**
         * Each text setter stores its value first and then rebuilds the whole summary, because
         * showSummary reads all four fields together.
         */
        @JvmStatic
        fun applyPickupText(fragment: PlaceBookingFragment, text: String): Any = fragment.run {
            pickupText = text
            showSummary()
        }

        @JvmStatic
        fun applyDestinationText(fragment: PlaceBookingFragment, text: String): Any = fragment.run {
            destinationText = text
            showSummary()
        }

        @JvmStatic
        fun applyStatusText(fragment: PlaceBookingFragment, text: String): Any = fragment.run {
            // The switcher is only told when the text changes, because each setText on a
            // TextSwitcher swaps to its other child and runs its animations. statusText starts
            // null, so the first status is always shown, and it is stored whether or not the text
            // changed.
            if (statusText != text) binding.loadingText.setText(text)
            statusText = text
        }

        @JvmStatic
        fun applyNoteText(fragment: PlaceBookingFragment, text: String): Any = fragment.run {
            noteText = text
            showSummary()
        }

        @JvmStatic
        fun applyArchState(fragment: PlaceBookingFragment, state: ArchView.ArchState): Any = fragment.run {
            // The state is kept in archState so getArchState can return it, as well as being
            // drawn.
            archState = state
            binding.placeBookingArch.setState(state)
        }

        @JvmStatic
        fun applyTimeText(fragment: PlaceBookingFragment, text: String): Any = fragment.run {
            timeText = text
            showSummary()
        }

        @JvmStatic
        fun getPickupText(fragment: PlaceBookingFragment): String? = fragment.pickupText

        @JvmStatic
        fun getDestinationText(fragment: PlaceBookingFragment): String? = fragment.destinationText

        @JvmStatic
        fun getFareText(fragment: PlaceBookingFragment): String? = PlaceBookingController.formattedPreAuthPrice

        @JvmStatic
        fun getStatusText(fragment: PlaceBookingFragment): String? = fragment.statusText

        @JvmStatic
        fun getArchState(fragment: PlaceBookingFragment): ArchView.ArchState? = fragment.archState

        @JvmStatic
        fun getNoteText(fragment: PlaceBookingFragment): String? = fragment.noteText

        @JvmStatic
        fun getTimeText(fragment: PlaceBookingFragment): String? = fragment.timeText

        @JvmStatic
        fun getVehicleType(fragment: PlaceBookingFragment): String? = PlaceBookingController.booking?.vehicleSpecificationName

        /** The booking placed carries no passenger count. */
        @JvmStatic
        fun getPassengerCount(fragment: PlaceBookingFragment): Int? = null

        @JvmStatic
        fun getPaymentMethod(fragment: PlaceBookingFragment): Any? = PlaceBookingController.booking?.paymentMethod

        @JvmStatic
        fun getBookingRef(fragment: PlaceBookingFragment): String? = PlaceBookingController.booking?.authorizationReferenceShort

        @JvmStatic
        fun getCancelReason(fragment: PlaceBookingFragment): Any? = PlaceBookingController.errorMessage

        /**
         * The confirmed booking's success has shown: the booking's own screen replaces this one, the
         * booking's set-up is kept so that a cancelled booking returns to it, and placing is over
         * (PlaceBookingController.clear), so the booking's events are shown again.
         */
        @JvmStatic
        fun runPostedAction(fragment: PlaceBookingFragment) {
            val booking = PlaceBookingController.booking
            // The action runs CONFIRMED_DELAY after it was posted. If by then the fragment is
            // hidden or removed, or the controller has no booking, it does nothing and leaves the
            // controller as it is.
            if (!fragment.isVisible || booking == null) return
            BookingStateCacheController.storePreviousState(booking.bookingId)
            fragment.presentationController.popBackStack()
            fragment.presentationController.showBookingScreen(booking)
            // Clearing comes last. The booking was already read into a local, so showing the
            // booking screen does not depend on the controller after this.
            PlaceBookingController.clear()
        }

        /**
         * This is the time in milliseconds between the confirmed state and the switch to the
         * booking screen. During it, the success animation stays on screen.
         */
        private const val CONFIRMED_DELAY = 1500L
    }

    private val viewModel: PlaceBookingViewModel by viewModel()

    // ActivityResultDispatcher (the first-commit dispatcher for this) also calls minified library
    // code, so the result is routed here directly.
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPlaceBookingResult(it)
    }

    /**
     * These hold the last values from the view model, so showSummary can combine them and the
     * companion getters can read them. Each is null until its LiveData first emits.
     */
    private var pickupText: String? = null
    private var destinationText: String? = null
    private var statusText: String? = null
    private var noteText: String? = null
    private var timeText: String? = null
    private var archState: ArchView.ArchState? = null

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { defaultScreenName() }
    override val className = "PlaceBookingFragment"

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlaceBookingScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory must be set before the first status arrives. setFactory creates the
        // switcher's two TextViews, and TextSwitcher.setText writes into them, so it comes before
        // the observers below.
        binding.loadingText.setFactory { TextView(requireContext()) }
        with(viewModel) {
            pickupText.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 0))
            destinationText.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 1))
            statusText.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 2))
            noteText.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 3))
            archState.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 4))
            timeText.observeWith(viewLifecycleOwner, PlaceBookingFunctionHandler(this@PlaceBookingFragment, 5))
        }
        // The booking is placed once, when the screen first opens, with the payment page's size.
        if (savedInstanceState == null) {
            // post runs after the next layout pass, so the container's height and width are
            // measured values rather than 0. _binding is checked again because the view may be
            // destroyed before the posted action runs.
            binding.webViewContainer.post {
                _binding?.let { viewModel.onStart(it.webViewContainer.height, it.webViewContainer.width) }
            }
        }
        // This applies the current insets right away; later changes arrive as EVENT_INSETS.
        handleEventInset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleState(event: EVENT_PLACE_BOOKING_STATE) {
        // State events can arrive while no view exists. They are then ignored completely, and the
        // view model is not told either.
        val currentBinding = _binding ?: return
        viewModel.onStateChanged()
        when (PlaceBookingController.state) {
            PlaceBookingController.BookingState.AppInitiatedPurchase ->
                PaymentController.takeJudoPayment(requireActivity(), purchaseLauncher)
            // Placed and confirmed both replace the progress with the success animation. Only
            // confirmed also schedules the move to the booking screen.
            PlaceBookingController.BookingState.BookingPlaced,
            PlaceBookingController.BookingState.BookingConfirmed -> {
                currentBinding.progress.visibility = View.GONE
                currentBinding.successCarAnimation.visibility = View.VISIBLE
                currentBinding.successCarAnimation.playAnimation()
                if (PlaceBookingController.state == PlaceBookingController.BookingState.BookingConfirmed) {
                    // The runnable is posted on the root view. runPostedAction checks isVisible
                    // itself, because the delay can outlast the screen.
                    currentBinding.root.postDelayed({ runPostedAction(this) }, CONFIRMED_DELAY)
                }
            }
            else -> {}
        }
        // This is updated on every state event, whatever the state, so the warning always follows
        // the controller's flag.
        currentBinding.placeBookingScreenDeferredLayout.visibility =
            if (PlaceBookingController.showDeferredWarning) View.VISIBLE else View.GONE
    }

    /** The booking's pickup, destination, time and note, a line each. */
    private fun showSummary() {
        // The summary view is looked up in the bottom sheet each time and must exist there. For
        // example, pickup "High St", destination null, time "" and note "Gate 2" give "High
        // St\nGate 2".
        binding.bottomSheet.findViewById<TextView>(R.id.placeBookingSummary).text =
            listOf(pickupText, destinationText, timeText, noteText).filterNot { it.isNullOrEmpty() }.joinToString("\n")
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        // Insets events can come while no view exists, so they are skipped then. The default null
        // argument lets onViewCreated call this directly. Left and right padding are set to 0.
        if (_binding == null) return
        binding.root.setPadding(0, presentationController.topInset, 0, presentationController.bottomInset)
    }
}
