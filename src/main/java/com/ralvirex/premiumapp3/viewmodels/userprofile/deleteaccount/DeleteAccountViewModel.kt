/*
 * Asks the passenger to confirm deleting the account. Each choice is logged and passed to the
 * delete-account action controller, with Delete, Cancel and Back each calling a different
 * controller method; Back is ignored while the screen is hidden.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** The delete-account screen: delete (on to the reasons) or cancel. */
class DeleteAccountViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val controller: IDeleteAccountActionController by Bootstrap.inject(Bootstrap.UPDATE_PROFILE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { a() }
    override val screenName: () -> String = { b() }
    override val className: String = "DeleteAccountFragment"

    /**
     * Logged as "DeleteAccount", the same action name the profile screen and the reason screen log
     * for their delete buttons.
     */
    fun onDeleteAccountClicked() {
        logAction("DeleteAccount")
        controller.onDeleteAccountClicked()
    }

    /**
     * Cancel calls onDeleteCancelClicked while Back calls onDeleteAccountBackClicked, so a change
     * to one does not carry over to the other.
     */
    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        controller.onDeleteCancelClicked()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onDeleteAccountBackClicked()
    }

    companion object {
        @JvmStatic
        fun a(): AnalyticsController.FLOW = AnalyticsController.FLOW.UPDATE_PROFILE

        @JvmStatic
        fun b(): String = "DeleteAccount"
    }
}
