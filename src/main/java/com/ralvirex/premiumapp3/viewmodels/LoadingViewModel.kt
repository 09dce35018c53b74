package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import org.greenrobot.eventbus.Subscribe

/**
 * The loading screen: starts the session, which loads the app's preferences from the server, and
 * says when they are in; afterwards it shows and hides the waiting view on request.
 */
class LoadingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /** The waiting view's text: a title and a line under it. */
    data class ProgressText(val title: String, val subtitle: String)

    val progressTextLiveData = MutableLiveData<ProgressText>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val finishedLiveData = SingleObserverConsumableLiveData<Unit>()

    private var isFinished = false

    init {
        loadingLiveData.post(true)
        progressTextLiveData.post(ProgressText(getString(R.string.app_name), getString(R.string.loading_preferences)))
        if (!ServiceController.isRunning()) EVENT_INITIALISE()
    }

    /** The colours have been posted: once they are the server's preferences the start is done. */
    fun onColoursUpdated() {
        if (isFinished || !ServiceController.isPreferencesLoaded()) return
        isFinished = true
        loadingLiveData.post(false)
        finishedLiveData.post()
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        loadingLiveData.post(true)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        loadingLiveData.post(false)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_TEXT) {
        progressTextLiveData.post(ProgressText(getString(R.string.app_name), getString(R.string.loading_preferences)))
    }
}
