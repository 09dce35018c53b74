package com.ralvirex.premiumapp3.services

/**
 * The stages (pickup, vias, destination) of the booking being configured.
 */
object StagesController {

    @JvmStatic
    fun getStagesFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION
}
