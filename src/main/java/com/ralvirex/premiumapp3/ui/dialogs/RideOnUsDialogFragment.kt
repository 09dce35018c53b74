package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.R

/** Tells the passenger that their reward balance covers this journey; OK closes it. */
class RideOnUsDialogFragment : OkMessageDialogFragment(R.string.ride_on_us_title, R.string.ride_on_us_message) {

    companion object {
        const val FRAGMENT_TAG = "RideOnUsDialogFragment"
    }

    override val fragmentTag: String = FRAGMENT_TAG
}
