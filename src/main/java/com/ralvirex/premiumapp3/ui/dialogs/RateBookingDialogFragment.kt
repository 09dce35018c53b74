/*
 * Shows a two-button rating prompt on the shared single-dialog layout, with the driver's photo in
 * an ImageView added to the content area in code. Both buttons go through close. It ignores taps
 * while the dialog is not showing, records the booking as prompted, stores the chosen action in
 * pendingAction, hides the dialog and posts runPostedAction 300 ms later. runPostedAction runs and
 * clears that action (rate for Rate, none for Close) and then removes the fragment. The booking is
 * looked up by bookingId each time it is needed. An EventBus handler refreshes the photo when this
 * booking's driver bitmap arrives.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Asks the passenger to rate a finished booking (argument BOOKING_ID), with the driver's picture.
 * Rate opens the rating screen; either button marks the booking as prompted.
 */
class RateBookingDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "RateBookingDialogFragment"
        private const val ACTION_DELAY = 300L
        private const val PHOTO_SIZE_DP = 96

        /** Runs the chosen action once the dialog has faded out, then leaves the frame. */
        @JvmStatic
        fun runPostedAction(fragment: RateBookingDialogFragment) {
            val action = fragment.pendingAction
            // Cleared before invoking, so a stored action runs at most once even if this is
            // reached again.
            fragment.pendingAction = null
            action?.invoke()
            // Removal happens whether or not an action ran. commitAllowingStateLoss lets this
            // posted removal proceed after the activity has saved its state.
            if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val presentationController: PresentationController by inject()
    private val bookingListController: BookingListController by inject()
    private var pendingAction: (() -> Unit)? = null
    private var driverImage: ImageView? = null

    /**
     * Yields 0 when there are no arguments or the key is missing, since Bundle.getInt defaults to
     * 0.
     */
    private val bookingId: Int
        get() = arguments?.getInt(PresentationController.BOOKING_ID) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        // Converts 96 dp to pixels and truncates the result, e.g. at density 2.75 this is 96 ×
        // 2.75 = 264 px square.
        val size = (PHOTO_SIZE_DP * resources.displayMetrics.density).toInt()
        driverImage = ImageView(inflater.context).also {
            binding.content.addView(it, LinearLayout.LayoutParams(size, size))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener { close(::rate) }
        binding.cancelButton.setOnClickListener { close(null) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        // With no booking for this id, nothing is filled in and false is returned.
        val booking = bookingListController.getBooking(bookingId) ?: return false
        with(binding) {
            titleTextView.setText(R.string.rate_journey)
            messageTextView.setText(R.string.notification_booking_completed_info_rate_and_tip)
            confirmButtonText.setText(R.string.rate_btn)
            cancelButtonText.setText(R.string.close)
            confirmButton.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.primary_dark))
            confirmButtonText.setTextColor(ContextCompat.getColor(root.context, R.color.white))
            cancelButton.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.secondary_action))
            confirmIcon.isVisible = false
            cancelIcon.isVisible = false
            anim.isVisible = false
            editTextView.isVisible = false
            mainHolder.isVisible = false
        }
        driverImage?.setImageBitmap(ImageController.getDriverBitmap(booking, true))
        return true
    }

    private fun rate() {
        // The booking is fetched again at tap time. If it is gone, nothing opens, though
        // runPostedAction still removes the dialog.
        val booking = bookingListController.getBooking(bookingId) ?: return
        val controller = Bootstrap.getScope(Bootstrap.TIP_AND_RATE_SCOPE).get<TipAndRateController>()
        // The booking content is set and the rate choice made before useCase is read for the
        // rating screen.
        controller.setBookingContent(booking)
        controller.onRateSelected()
        presentationController.showRateBookingFragment(controller.useCase)
    }

    private fun close(action: (() -> Unit)?) {
        if (!isShowing()) return
        // Recorded for either button, before the fade begins.
        PreferencesController.saveBookingRatingPrompted(bookingId)
        pendingAction = action
        hideDialog()
        binding.root.postDelayed({ runPostedAction(this) }, ACTION_DELAY)
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        // Ignores events for other bookings and events that arrive after the view is gone.
        if (event.bookingId != bookingId || _binding == null) return
        val booking = bookingListController.getBooking(bookingId) ?: return
        // EventBus delivers on the posting thread by default, so the bitmap is applied through the
        // view's queue on the main thread.
        binding.root.post { driverImage?.setImageBitmap(ImageController.getDriverBitmap(booking, true)) }
    }
}
