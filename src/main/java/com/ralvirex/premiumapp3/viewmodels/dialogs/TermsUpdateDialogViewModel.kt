/*
 * Shows the updated terms and, on acceptance, saves the profile again. saveProfileState tracks the
 * request: Idle at first, Saving on tap, then Saved or Error when the reply arrives as a bus
 * event. The handlers act only while the state is Saving, so replies to profile saves started
 * elsewhere leave the dialog unchanged.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/** The terms have changed: accepting saves the profile again, which records the acceptance. */
class TermsUpdateDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    enum class SaveProfileState { Idle, Saving, Saved, Error }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.NONE }
    override val screenName: () -> String = { "TermsUpdate" }
    override val className: String = "TermsUpdateDialogFragment"

    /**
     * Read once at construction into a SpannableString, which keeps the spans of the styled
     * resource text.
     */
    val messageText = MutableLiveData(SpannableString(getText(R.string.terms_update_message)))
    val saveProfileState = MutableLiveData(SaveProfileState.Idle)

    fun onAcceptClicked() {
        // A tap while a save is in flight is ignored, so one attempt sends one request. After
        // Saved or Error, a tap sends a new one.
        if (saveProfileState.value == SaveProfileState.Saving) return
        logAction("Accept")
        post(saveProfileState, SaveProfileState.Saving)
        // The reply reaches the handlers below as EVENT_SAVE_PROFILE_RESPONSE or _ERROR.
        SaveProfile.perform(marketingAllowed = ProfileController.marketingAllowed) { ProfileController.onSaveProfile(it) }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        if (saveProfileState.value == SaveProfileState.Saving) post(saveProfileState, SaveProfileState.Saved)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {
        if (saveProfileState.value == SaveProfileState.Saving) post(saveProfileState, SaveProfileState.Error)
    }
}
