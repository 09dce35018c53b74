package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.ui.dialogs.OkMessageDialogFragment

/** Tells the passenger that their account has been deleted; OK signs out. */
class AccountDeletedDialogFragment : OkMessageDialogFragment(R.string.account_deleted_title, R.string.account_deleted_message) {

    companion object {
        const val FRAGMENT_TAG = "AccountDeletedDialogFragment"
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override fun onClosed() {
        EVENT_LOG_OUT()
    }
}
