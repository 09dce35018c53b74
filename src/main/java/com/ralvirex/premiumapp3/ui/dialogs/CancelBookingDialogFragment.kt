/*
 * Confirmation dialog on the shared single-dialog layout, with a red confirm button and the other
 * button in the secondary-action colour. Confirm and keep both pass through close, which hides the
 * dialog and, 300 ms later, runs the optional action and removes the fragment. Only confirm has an
 * action: cancelBooking, which sends the request for bookingId and hands the response to
 * TrackingController.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TrackingController
import java.io.Serializable

/**
 * Asks whether the booking (argument BOOKING_ID) is to be cancelled. Confirming sends the
 * cancellation; its answer reaches the booking's screens as EVENT_BOOKING_CANCELLATION_RESPONSE.
 */
class CancelBookingDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CancelBookingDialogFragment"
        private const val CLOSE_DELAY = 300L
    }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Without the BOOKING_ID argument this reads 0, and cancelBooking then sends 0 as the id.
     */
    private val bookingId: Int
        get() = arguments?.getInt(PresentationController.BOOKING_ID) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The function reference runs only after the fade delay, so the request starts once the
        // dialog has been hidden.
        binding.confirmButton.setOnClickListener { close(::cancelBooking) }
        binding.cancelButton.setOnClickListener { close(null) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        with(binding) {
            titleTextView.setText(R.string.cancel_booking_dialog_title)
            messageTextView.setText(R.string.cancel_booking_dialog_message)
            confirmButtonText.setText(R.string.cancel_booking_dialog_confirm)
            cancelButtonText.setText(R.string.cancel_booking_dialog_keep)
            confirmButton.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.red))
            confirmButtonText.setTextColor(ContextCompat.getColor(root.context, R.color.white))
            cancelButton.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.secondary_action))
            confirmIcon.isVisible = false
            cancelIcon.isVisible = false
            anim.isVisible = false
            editTextView.isVisible = false
            mainHolder.isVisible = false
        }
        return true
    }

    /**
     * The waiting indicator event is created before the request and its dismiss event inside the
     * callback, so the two bracket the request; the callback uses no fragment state, so it does
     * not depend on this fragment still being attached.
     */
    private fun cancelBooking() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        AppCancelBooking.perform(bookingId) { response ->
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            TrackingController.handle(response)
        }
    }

    /** Fades out, then runs [action] and leaves the frame. */
    private fun close(action: (() -> Unit)?) {
        if (!isShowing()) return
        hideDialog()
        binding.root.postDelayed({
            action?.invoke()
            // isAdded covers a fragment already removed during the delay; commitAllowingStateLoss
            // allows the removal after the state has been saved.
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }, CLOSE_DELAY)
    }
}
