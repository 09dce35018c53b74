package com.ralvirex.premiumapp3

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.feed.cache.CheckGetBookingVendorCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetTravelProgramsCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.viewModelModule
import org.koin.core.context.loadKoinModules
import org.koin.mp.KoinPlatform

/**
 * The app's Application. It keeps the application context for the code that has no view or
 * fragment at hand, and starts the app's dependency injection with the screens' view models and
 * the caches that keep the results their feeds post on the Bus. The booking notifications' channel
 * is made here, before any push can arrive.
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
        Bootstrap.start(this)
        loadKoinModules(viewModelModule)
        listOf(CheckSearchBestOfferCache, CheckGetBookingVendorCache, CheckGetGoogleRouteCache,
            CheckGetLoyaltyTransactionsCache, CheckGetTravelProgramsCache, CheckGetVehicleMarkersCache)
            .filterNot { Bus.isRegisteredSubscriber(it) }.forEach { Bus.registerSubscriber(it) }
        KoinPlatform.getKoin().get<FirebaseMsgController>().createNotificationChannel()
    }
}
