/*
 * Reports the via highlight overlay to analytics, using the model's flow name supplier and fixed
 * screen and class names.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AnalyticsController

class ViaHighlightScreenReporter (model: AsDirectedHomeViewModel):
    AnalyticsScreenReporter {
    override val flowName: () -> AnalyticsController.FLOW = model.flowName
    override val screenName: () -> String = { getViaScreenName() }
    override val className: String = "HighlightView"

    companion object {
        fun getViaScreenName (): String {
            return "ViaOverlay"
        }
    }
}
