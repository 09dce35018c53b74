/*
 * Shows the no-connection state and checks connectivity when retry is tapped or a
 * connectivity-check event arrives on the bus. Each check posts whether the active network offers
 * internet and, when it does, pops this screen.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.services.AnalyticsController
import org.greenrobot.eventbus.Subscribe

/** The no-connection notice; it goes once the device is back online. */
class BadNetworkViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.NONE }
    override val screenName: () -> String = { resolveScreenName(this) }
    override val className: String = "BadNetworkFragment"

    val connected = MutableLiveData<Boolean>()

    fun onRetryClicked() {
        logAction(AnalyticsController.ACTION.TRY_AGAIN)
        check()
    }

    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) = check()

    private fun check() {
        val manager = ApplicationInstance.context.getSystemService(ConnectivityManager::class.java)
        // A missing ConnectivityManager, no active network or no capabilities all count as
        // offline, because the chain then yields null and null == true is false.
        val online = manager?.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        post(connected, online)
        // The pop happens only after the online state is posted, so observers see true before the
        // screen goes.
        if (online) presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun resolveScreenName(model: BadNetworkViewModel): String = "BadNetwork"
    }
}
