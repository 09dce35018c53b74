// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** Card schemes, identified by the card type numbers the booking server sends (1 Visa, 2 Mastercard ...). */
enum class CardNetwork(val typeId: Int) {
    VISA(1),
    MASTERCARD(2),
    AMEX(8),
    JCB(7),
    DISCOVER(12),
    OTHER(0);

    companion object {
        /** The network with this type number; OTHER for a number not listed. */
        fun withIdentifier(id: Int): CardNetwork = entries.firstOrNull { it.typeId == id } ?: OTHER
    }
}
