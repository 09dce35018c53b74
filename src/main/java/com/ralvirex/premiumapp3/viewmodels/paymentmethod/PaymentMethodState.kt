/*
 * Defines the payment method flows, each tagged with the analytics flow it reports under. The
 * companion lookup sorts presentation use cases into these flows, and anything it does not list
 * falls back to booking configuration, which isBooking then detects.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase

/**
 * Each state maps to its own analytics flow, so Registering reports SIGN_ME_UP and SideMenu
 * reports SIDE_MENU.
 */
enum class PaymentMethodState(val flow: AnalyticsController.FLOW) {
    Registering(AnalyticsController.FLOW.SIGN_ME_UP),
    SideMenu(AnalyticsController.FLOW.SIDE_MENU),
    PayAtEnd(AnalyticsController.FLOW.PAY_AT_END),
    HailToApp(AnalyticsController.FLOW.HAIL_TO_APP),
    BookingConfiguration(AnalyticsController.FLOW.BOOKING_CONFIGURATION)
    ;

    companion object {
        // Maps a presentation use case to the payment method flow it belongs to.
        fun getState(useCase: PresentationController.UseCase): PaymentMethodState =
            when (useCase) {
                UseCase.RegisterCard,
                UseCase.StripeRegisterCard,
                UseCase.RegisterPayPal -> Registering
                UseCase.StripeAddCardSideMenu,
                UseCase.StripeExpiredCardSideMenu,
                UseCase.AddCardSideMenu,
                UseCase.ExpiredCardSideMenu,
                UseCase.AddPayPalSideMenu,
                UseCase.AddAccountSideMenu -> SideMenu
                UseCase.StripeAddCardPayAtEnd,
                UseCase.StripeExpiredCardPayAtEnd,
                UseCase.AddCardPayAtEnd,
                UseCase.ExpiredCardPayAtEnd,
                UseCase.AddPayPalPayAtEnd -> PayAtEnd
                // Any use case not named in these groups, including ones added to UseCase later,
                // reaches the else branch and becomes BookingConfiguration.
                UseCase.StripeAddCardHailToApp,
                UseCase.StripeExpiredCardHailToApp,
                UseCase.AddCardHailToApp,
                UseCase.ExpiredCardHailToApp,
                UseCase.AddPaypalHailToApp,
                UseCase.AddAccountHailToApp,
                UseCase.TravelProgramHailToApp -> HailToApp
                else -> BookingConfiguration
            }
    }

    /**
     * True only for BookingConfiguration, so it also holds for every use case that getState sent
     * through its else branch.
     */
    fun isBooking(): Boolean {
        return this == BookingConfiguration
    }
}
