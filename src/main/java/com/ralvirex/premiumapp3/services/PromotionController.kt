package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * Asks for the booking's quote again with a promotion code, and announces the answer to that
 * search (its code applied or refused) with EVENT_SEARCH_PROMO_RESPONSE.
 */
object PromotionController {

    init {
        Bus.registerSubscriber(this)
    }

    /** The booking is quoted again with [code], or without one when null. */
    fun applyPromotionCode(code: String?) = BookingController.handlePromotionCodeChange(code)

    /** The booking's quotes are searched as quotes; a search carrying a code is the promotion's. */
    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (response.isPromotion || response.request.promoCode != null) EVENT_SEARCH_PROMO_RESPONSE()
    }
}
