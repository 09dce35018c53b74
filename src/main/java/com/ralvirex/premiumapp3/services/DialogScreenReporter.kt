package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/** Reports the hail-to-app payment-failed dialog in the controller's flow. */
class DialogScreenReporter(controller: HailToAppController) : AnalyticsScreenReporter {
    override val flowName: () -> AnalyticsController.FLOW = controller.flowName
    override val screenName: () -> String = { "PaymentFailed" }
    override val className: String = "HailToAppController"
}
