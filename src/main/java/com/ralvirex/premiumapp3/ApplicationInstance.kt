package com.ralvirex.premiumapp3

import android.app.Application
import android.content.Context

/**
 * The app's Application. It keeps the application context for the code that has no view or
 * fragment at hand.
 */
class ApplicationInstance : Application() {
    companion object {
        @JvmStatic
        lateinit var context: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
