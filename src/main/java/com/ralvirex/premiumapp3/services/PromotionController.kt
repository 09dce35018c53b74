package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * Announces the answer to a promotion-code search with EVENT_SEARCH_PROMO_RESPONSE.
 */
object PromotionController {

    init {
        Bus.registerSubscriber(this)
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (response.isPromotion) EVENT_SEARCH_PROMO_RESPONSE()
    }
}
