package com.ralvirex.premiumapp3

import android.util.Log
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/** Koin look-ups for components that have no scope of their own. */
object KoinScopeResolver {

    /** The root scope of the component's Koin. */
    @JvmStatic
    fun resolveScope(component: KoinComponent): Scope = component.getKoin().scopeRegistry.rootScope

    /** Logs [message] followed by the JSON that could not be read. */
    @JvmStatic
    fun appendAndLogError(json: JSONObject?, message: StringBuilder, tag: String, error: Exception) {
        Log.e(tag, message.append(json).toString(), error)
    }
}
