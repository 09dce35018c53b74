/*
 * Shows a fixed text on how the app uses the passenger's data. OK and back both pop the back stack
 * and differ only in the action they log: TICK for OK and BACK for back. The flow and screen name
 * come from companion functions, so they never change with the screen's state.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.text.SpannableString
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** How the app uses the passenger's data (read before signing up); OK or back returns. */
class DataUsageViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "DataUsageFragment"

    /**
     * Built once at construction from the string resource, not on each read.
     */
    val text = SpannableString(getString(R.string.data_usage_text))

    /** OK goes back, as back does: it always shows. */
    val okShown = true

    fun onOkClicked() = runFirstAction(this)

    fun onBackClicked(visible: Boolean) {
        // A back press while the screen is not visible is ignored.
        if (visible) runSecondAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIGN_ME_UP

        @JvmStatic
        fun defaultScreenName(): String = "DataUsage"

        @JvmStatic
        fun runFirstAction(model: DataUsageViewModel): Any {
            // Logging comes before popping, so the action is recorded in this screen's flow.
            model.logAction(AnalyticsController.ACTION.TICK)
            model.presentationController.popBackStack()
            return Unit
        }

        @JvmStatic
        fun runSecondAction(model: DataUsageViewModel): Any {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.presentationController.popBackStack()
            return Unit
        }
    }
}
