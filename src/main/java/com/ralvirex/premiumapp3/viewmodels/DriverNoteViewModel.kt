/*
 * Edits the driver note stored on BookingController. The text lives in noteText while the user
 * types, and it is written back only when save is tapped: trimmed, and stored as null if nothing
 * is left. Save is enabled only when the typed text differs from the stored note.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController

/** A note for the driver on the booking being configured (at most [MAX_LENGTH] characters). */
class DriverNoteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "DriverNoteFragment"

    val noteText = MutableLiveData(BookingController.driverNote.orEmpty())
    val saveEnabled = MutableLiveData(false)
    val noteTint = MutableLiveData(ColorStateList.valueOf(settingsController.primaryColour))
    val saveEvent = MutableLiveData<Unit>()
    val clearNote = MutableLiveData<Unit>()
    val hint = MutableLiveData(getString(R.string.driver_note_hint))

    fun onNoteChanged(text: String) {
        // Input is cut to MAX_LENGTH, so 260 typed characters keep only the first 250. Save
        // compares the trimmed input with the stored note, so typing " Hi " over a stored "Hi"
        // leaves save disabled.
        post(noteText, text.take(MAX_LENGTH))
        post(saveEnabled, text.trim() != BookingController.driverNote.orEmpty())
    }

    fun onClearClicked() {
        post(noteText, "")
        post(clearNote)
        // After a clear, save stays enabled only if a note is stored, because saving the empty
        // text removes that note.
        post(saveEnabled, !BookingController.driverNote.isNullOrEmpty())
    }

    fun onSaveClicked() {
        logAction("SaveNote")
        BookingController.driverNote = noteText.value?.trim()?.takeIf { it.isNotEmpty() }
        post(hideKeyboardLiveData)
        post(saveEvent)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        post(hideKeyboardLiveData)
        presentationController.popBackStack()
    }

    companion object {
        const val MAX_LENGTH = 250

        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "DriverNote"
    }
}
