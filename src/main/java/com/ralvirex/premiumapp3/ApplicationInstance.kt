package com.ralvirex.premiumapp3

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes

/**
 * The app's Application. It keeps the application context for the code that has no view or
 * fragment at hand.
 */
class ApplicationInstance : Application() {
    companion object {
        /** Read as `context` and as `getContext()`, from Kotlin and Java alike. */
        @get:JvmName("context")
        lateinit var context: Context
            private set

        @JvmStatic
        fun getContext(): Context = context

        fun getString(@StringRes resId: Int): String = context.getString(resId)
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
