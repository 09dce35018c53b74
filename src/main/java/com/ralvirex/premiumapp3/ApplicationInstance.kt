package com.ralvirex.premiumapp3

import android.app.Application
import android.content.Context
import com.ralvirex.premiumapp3.utils.Bootstrap

/**
 * The app's Application. It keeps the application context for the code that has no view or
 * fragment at hand, and starts the app's dependency injection.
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
        Bootstrap.start(this)
    }
}
