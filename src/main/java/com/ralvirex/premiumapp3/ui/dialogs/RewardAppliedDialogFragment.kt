package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.R

/** Tells the passenger that their rewards now pay for the booking; OK closes it. */
class RewardAppliedDialogFragment : OkMessageDialogFragment(R.string.reward_applied, R.string.reward_applied_message) {

    companion object {
        const val FRAGMENT_TAG = "RewardAppliedDialogFragment"
    }

    override val fragmentTag: String = FRAGMENT_TAG
}
