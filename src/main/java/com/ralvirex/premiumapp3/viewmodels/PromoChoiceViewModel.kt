/*
 * The chooser ends in one of three ways. Promo and reward each pop this screen and then open their
 * own entry screen, while dismiss only pops. Each tap logs its own action first. promoBackground
 * is built once per view model from the theme's primary colour and the card corner radius.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController

/** Choosing between a promotion code and the reward balance for the booking. */
class PromoChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PromoChoiceFragment"

    /** The promo option's card: the primary colour, with the cards' corners (its text and icon take the contrast). */
    val promoBackground = MutableLiveData(GradientDrawable().apply {
        setColor(settingsController.primaryColour)
        // getDimension gives the dimen resource in pixels for the current display.
        cornerRadius = ApplicationInstance.context.resources.getDimension(R.dimen.card_corner_radius)
    })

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
