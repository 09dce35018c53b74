/*
 * Picks at most one pending dialog for the new-booking screen in a fixed priority order: the
 * reward-removed message, then the pay-at-end prompt, then the ride-on-us offer. Every branch
 * returns once it shows a dialog. Nothing shows while the fragment is absent or hidden, or while a
 * message dialog is already up.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment

/**
 * Shows pending booking dialogs when the new booking screen is visible.
 */
internal suspend fun showDialogs() {
    with(BookingController) {
        (presentationController.findFragmentByTag("NewBookingFragment") as BookingFragment?)?.let { fragment ->
            // Only display these dialogs if the booking screen is displayed and the visible fragment.
            if (fragment.isVisible) {
                // Returning here avoids stacking a second dialog, and any pending flags stay set
                // for a later call.
                if (presentationController.isMessageDialogShowing) {
                    return
                }

                if (rewardRemoved) {
                    // The flag is cleared before showing, so the removed-reward message appears
                    // once each time the flag is set.
                    rewardRemoved = false
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.loyalty_failed_title,
                        R.string.loyalty_failed_message,
                        R.string.loyalty_failed_ok,
                        dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                    )
                    return
                }

                if (isPayAtEnd()) {
                    // Until the prompt has been dismissed once, it shows on every visit regardless
                    // of booking age.
                    if (!PreferencesController.isPayAtEndDismissedOnce) {
                        presentationController.showPayAtEndDialogFragment()
                        return
                    }
                    // After the first dismissal, the prompt returns while not dismissed and the
                    // latest booking is missing or isOlderThan(14); a null booking gives null !=
                    // false, which is true.
                    if (!isPayAtEndDismissed) {
                        // Remind again unless the latest booking is a recent one.
                        if (bookingListController.latestBooking?.isOlderThan(14) != false) {
                            presentationController.showPayAtEndDialogFragment()
                            return
                        }
                    }
                }

                if (canBookingApplyReward()) {
                    presentationController.showRideOnUsDialogFragment()
                    return
                }
            }
        }
    }
}
