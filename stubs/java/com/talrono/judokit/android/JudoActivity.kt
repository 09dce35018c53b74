// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android

import android.app.Activity
import android.os.Bundle

/**
 * The payment screen for non-card widgets (Google Pay). This stand-in takes no payment: it
 * finishes at once with [answer] as its result code. The app counts result code 2 as paid, so the
 * default, RESULT_CANCELED, is a decline; a test sets [answer] to get another outcome.
 */
class JudoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(answer)
        finish()
    }

    companion object {
        @JvmStatic
        var answer: Int = RESULT_CANCELED
    }
}
