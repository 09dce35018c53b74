// Stand-in for the myPOS mobile payments SDK (com.fenlalio.mobilepaymentssdk): its card-storage page.
package com.fenlalio.mobilepaymentssdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The page where the passenger stores a card with myPOS. This stand-in shows nothing and stores
 * nothing itself: it finishes at once, cancelled, unless a test has set [storedCard], which it
 * then returns (RESULT_OK, the card under [EXTRA_STORED_CARD]).
 */
class StoreCardActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val card = storedCard
        if (card == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().putExtra(EXTRA_STORED_CARD, card))
        finish()
    }

    companion object {
        const val EXTRA_STORED_CARD = "com.fenlalio.mobilepaymentssdk.STORED_CARD"

        /** The card the page stores; null (the default) cancels. */
        @JvmStatic
        var storedCard: StoredCardModel? = null

        @JvmStatic
        fun intent(context: Context): Intent = Intent(context, StoreCardActivity::class.java)
    }
}
