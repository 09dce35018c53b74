package com.ralvirex.premiumapp3.services.wallets

/**
 * Whether Google Pay can be offered on this device. A new one is made for every request (Koin
 * factory); nothing in the app asks it anything yet.
 */
class GooglePayReadyService
