package com.ralvirex.premiumapp3.utils

import org.koin.core.scope.ScopeCallback

/**
 * A Koin scope callback that remembers whether it has been registered with its scope.
 */
interface OnScopeCallback : ScopeCallback {
    var isCallbackRegistered: Boolean
}
