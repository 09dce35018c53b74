package com.ralvirex.premiumapp3.services.registration.interfaces

/** A card save that needs a 3-D Secure page: the page to open. */
data class Card3DS(val url: String)
