/*
 * Fetches an AddressController from the scope Bootstrap gives for the stored qualifier, passing no
 * qualifier and the optional parameters supplier. If the instance implements OnScopeCallback, it
 * is hooked into that scope's callbacks the first time it is returned.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

class AddressControllerProvider (
    private val scopeQualifier: StringQualifier,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any?{
    override fun invoke(): Any? {
        val scope: Scope = Bootstrap.getScope(scopeQualifier)
        val created: Any? = scope.get(
            clazz = AddressController::class,

            `qualifier` = null,

            parameters
        )

        // Register the instance for scope callbacks only once
        if (created is OnScopeCallback) {
            // The flag is stored on the instance itself, so a scoped instance that is returned
            // again is not registered a second time.
            if (!created.isCallbackRegistered) {
                created.isCallbackRegistered = true
                scope.registerCallback(created as ScopeCallback)
            }
        }

        return created
    }
}
