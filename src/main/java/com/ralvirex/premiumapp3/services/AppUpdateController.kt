package com.ralvirex.premiumapp3.services

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability

/** Google Play's in-app update check. */
object AppUpdateController {

    /** Whether Play offers a newer version of the app. */
    @JvmStatic
    fun onAppUpdateInfo(info: AppUpdateInfo): Any =
        info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
}
