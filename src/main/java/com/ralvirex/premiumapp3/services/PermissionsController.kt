package com.ralvirex.premiumapp3.services

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST

/**
 * Checks the app's runtime permissions per module. A check that may ask the user goes through
 * [permissionLauncher] (registered by the activity); each answer comes back through
 * [onPermissionGranted] / [onPermissionDenied]. Every grant is announced with
 * EVENT_PERMISSION_ACTION_REQUEST.
 */
class PermissionsController {

    enum class Modules(val permissions: Array<String>) {
        Location(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
        Notification(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            else emptyArray()
        )
    }

    /** Set by the activity; asks the system for the given permissions. */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /** Modules whose request was already refused in this session, so they are not asked again. */
    private val deniedModules = mutableSetOf<Modules>()

    /** True when any of the module's permissions is granted (or it needs none). */
    fun hasModulePermission(module: Modules): Boolean =
        module.permissions.isEmpty() || module.permissions.any {
            ContextCompat.checkSelfPermission(ApplicationInstance.context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * With the permission granted, announces it. Otherwise, when [request] is set, asks the user;
     * a module refused before is asked again only when [askAgain] is set.
     */
    fun checkModulePermission(module: Modules, request: Boolean, askAgain: Boolean = false) {
        if (hasModulePermission(module)) {
            EVENT_PERMISSION_ACTION_REQUEST(module)
            return
        }
        if (!request || (module in deniedModules && !askAgain)) return
        permissionLauncher?.launch(module.permissions)
    }

    fun onPermissionGranted(permission: String) {
        Modules.entries.filter { permission in it.permissions }.forEach {
            deniedModules.remove(it)
            EVENT_PERMISSION_ACTION_REQUEST(it)
        }
    }

    fun onPermissionDenied(permission: String) {
        // A module counts as refused only when none of its permissions is granted.
        Modules.entries.filter { permission in it.permissions && !hasModulePermission(it) }
            .forEach { deniedModules.add(it) }
    }

    /** Static forms for the Java dispatcher; they return Unit as an object. */
    companion object {
        @JvmStatic
        fun onPermissionGranted(controller: PermissionsController, permission: String): Any =
            controller.onPermissionGranted(permission)

        @JvmStatic
        fun onPermissionDenied(controller: PermissionsController, permission: String): Any =
            controller.onPermissionDenied(permission)
    }
}
