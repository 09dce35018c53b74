package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/** What every screen controller offers its view model: the analytics flow it belongs to. */
interface IBaseActionController {
    val flowName: () -> AnalyticsController.FLOW
}
