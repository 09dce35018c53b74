/*
 * Collects why the passenger is leaving before the account is deleted. Picking a listed reason
 * stores it in selectedReason and enables Delete. Choosing "other" clears that choice, reopens the
 * text field with whatever was typed before, and enables Delete only while that text is not blank.
 * The LiveData fields tell the screen which card to highlight, which cards to clear and whether
 * text entry is open. Delete sends exactly one reason to the controller: the listed one if set,
 * otherwise the trimmed typed text.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * "Why are you leaving?": one reason (or a typed "other" reason) must be chosen before the
 * account can be deleted.
 */
class ReasonForLeavingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val controller: IReasonActionController by Bootstrap.inject(Bootstrap.UPDATE_PROFILE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { a() }
    override val screenName: () -> String = { b() }
    override val className: String = "ReasonForLeavingFragment"

    val allowCustomReasonEntryLiveData = MutableLiveData(false)
    val deleteAccountEnabledLiveData = MutableLiveData(false)
    val otherReasonEntrySelectedLiveData = MutableLiveData(false)
    val otherReasonLiveData = MutableLiveData<String>()
    val clearOtherReasonsLiveData = MutableLiveData<String>()
    /** A reason card's tag and the alpha to give it. */
    val reasonEntryAlphaLiveData = MutableLiveData<Pair<String, Any>>()

    /**
     * This is null whenever "other" is the active choice.
     */
    private var selectedReason: String? = null
    /**
     * Kept across switches between a listed reason and "other", so going back to "other" restores
     * the typed text.
     */
    private var otherReason = ""

    /** The reasons offered, each with whether it is the selected one. */
    fun reasons(): Map<String, Boolean> =
        ApplicationInstance.context.resources.getStringArray(R.array.reasons_for_leaving)
            .associateWith { it == selectedReason }

    /**
     * clearOtherReasonsLiveData carries the chosen reason here, while onOtherReasonPressed posts
     * an empty string on it instead.
     */
    fun onReasonSelected(reason: String) {
        selectedReason = reason
        post(hideKeyboardLiveData)
        post(allowCustomReasonEntryLiveData, false)
        post(otherReasonEntrySelectedLiveData, false)
        post(clearOtherReasonsLiveData, reason)
        post(reasonEntryAlphaLiveData, Pair(reason, 1f))
        post(deleteAccountEnabledLiveData, true)
    }

    fun onOtherReasonPressed() {
        selectedReason = null
        post(allowCustomReasonEntryLiveData, true)
        post(otherReasonEntrySelectedLiveData, true)
        post(clearOtherReasonsLiveData, "")
        post(otherReasonLiveData, otherReason)
        post(deleteAccountEnabledLiveData, otherReason.isNotBlank())
    }

    /**
     * The text is stored even while a listed reason is chosen, but it changes Delete only while
     * "other" is the active entry. Null text becomes "".
     */
    fun onOtherReasonTextChanged(text: CharSequence?) {
        otherReason = text?.toString().orEmpty()
        if (otherReasonEntrySelectedLiveData.value == true) post(deleteAccountEnabledLiveData, otherReason.isNotBlank())
    }

    fun onDeleteAccountClicked() {
        // A listed reason wins over typed text. With none chosen and "  too pricey " typed, "too
        // pricey" is sent. Blank text returns before logging, so nothing is sent.
        val reason = selectedReason ?: otherReason.trim().takeIf { it.isNotEmpty() } ?: return
        logAction("DeleteAccount")
        post(hideKeyboardLiveData)
        controller.onReasonClicked(reason)
    }

    /**
     * Cancel and Back both leave through onReasonBackClicked; only the logged action differs.
     */
    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        controller.onReasonBackClicked()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onReasonBackClicked()
    }

    companion object {
        @JvmStatic
        fun a(): AnalyticsController.FLOW = AnalyticsController.FLOW.UPDATE_PROFILE

        @JvmStatic
        fun b(): String = "ReasonForLeaving"
    }
}
