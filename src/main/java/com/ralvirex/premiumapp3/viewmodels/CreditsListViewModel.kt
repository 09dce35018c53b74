/*
 * Lists the open-source libraries for the credits screen. The list is parsed from the raw JSON
 * resource through the AboutLibraries builder when the model is created, and it is exposed as
 * LiveData. A link tap is only logged, and a back press is logged and then pops the stack.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.util.withJson
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController

/** The open-source libraries the app uses, read from the app's library list (raw/aboutlibraries). */
class CreditsListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }
    override val screenName: () -> String = { "Credits" }
    override val className: String = "CreditsListFragment"

    /**
     * Built in the constructor, so the parsing runs on whatever thread creates the model.
     */
    val credits = MutableLiveData<List<Library>>(
        Libs.Builder().withJson(ApplicationInstance.context, R.raw.aboutlibraries).build().libraries
    )

    fun onLinkClicked(url: String) = logAction("Link $url")

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }
}
