package com.ralvirex.premiumapp3

import android.util.Log
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/** Koin look-ups for components that have no scope of their own. */
object KoinScopeResolver {

    /** Koin's id of its root scope. */
    private const val ROOT_SCOPE_ID = "_root_"

    /** The root scope of the component's Koin. */
    @JvmStatic
    fun resolveScope(component: KoinComponent): Scope = component.getKoin().getScope(ROOT_SCOPE_ID)

    /** Logs [message] followed by the JSON that could not be read. */
    @JvmStatic
    fun appendAndLogError(json: JSONObject?, message: StringBuilder, tag: String, error: Exception) {
        Log.e(tag, message.append(json).toString(), error)
    }
}
