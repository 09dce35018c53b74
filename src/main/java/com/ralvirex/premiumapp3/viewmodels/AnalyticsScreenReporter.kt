package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * A screen that analytics logs: the flow and screen names are read each time they are reported.
 */
interface AnalyticsScreenReporter {
    val flowName: () -> AnalyticsController.FLOW
    val screenName: () -> String
    val className: String
}
