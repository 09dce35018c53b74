package com.ralvirex.premiumapp3.services

import android.content.Context

/** Gives the context of the screen that started a sign-in, while it is there. */
fun interface ContextProvider {
    fun get(): Context?
}
