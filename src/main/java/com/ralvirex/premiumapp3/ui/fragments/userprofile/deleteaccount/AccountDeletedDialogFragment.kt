package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.OkMessageDialogFragment
import org.koin.core.component.inject

/** Tells the passenger that their account has been deleted; OK signs out and closes the deleted account's screens, back to home. */
class AccountDeletedDialogFragment : OkMessageDialogFragment(R.string.account_deleted_title, R.string.account_deleted_message) {

    companion object {
        const val FRAGMENT_TAG = "AccountDeletedDialogFragment"
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val presentationController: PresentationController by inject()

    override fun onClosed() {
        EVENT_LOG_OUT()
        presentationController.popToHomeFragment()
    }
}
