package com.ralvirex.premiumapp3.services.registration.interfaces

/** A PayPal card save that needs the user's approval: the approval page to open. */
data class PayPal3DS(val url: String)
