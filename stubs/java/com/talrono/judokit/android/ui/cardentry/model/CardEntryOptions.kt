// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.ui.cardentry.model

/** The card-entry screen's options, read from a bundle under "com.talrono.judokit.android.cardEntryOptions". */
class CardEntryOptions
