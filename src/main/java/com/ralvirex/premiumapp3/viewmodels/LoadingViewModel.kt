package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import org.greenrobot.eventbus.Subscribe

/**
 * The load-up screen: the app's name and the loading animation while the app starts, in the
 * brand colour; finished once the start-up progress is dismissed.
 */
class LoadingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /** The texts under the logo. */
    data class ProgressText(val name: String, val slogan: String?)

    val colourUpdate = MutableLiveData<Int>()
    val loadingState = MutableLiveData(true)
    val progressText = MutableLiveData<ProgressText>()
    val finished = MutableLiveData<Unit>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        post(colourUpdate, settingsController.primaryColour)
        postProgressText()
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) = post(loadingState, true)

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        post(loadingState, false)
        post(finished)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_TEXT) = postProgressText()

    private fun postProgressText() = post(progressText, ProgressText(settingsController.appTitle.orEmpty(), null))
}
