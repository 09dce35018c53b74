package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController

/** Choosing between a promotion code and the reward balance for the booking. */
class PromoChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PromoChoiceFragment"

    fun onPromoClicked() {
        logAction("Promo")
        presentationController.popBackStack()
        presentationController.showPromotionFragment()
    }

    fun onRewardClicked() {
        logAction("Reward")
        presentationController.popBackStack()
        presentationController.showApplyRewardFragment()
    }

    fun onDismissClicked() {
        logAction(AnalyticsController.ACTION.CLOSE)
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "PromoChoice"
    }
}
