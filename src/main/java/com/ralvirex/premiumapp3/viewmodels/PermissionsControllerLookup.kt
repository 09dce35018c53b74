/*
 * Looks up a PermissionsController each time it is invoked, resolving the scope from the component
 * and then applying the stored qualifier and parameters.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.KoinScopeResolver
import com.ralvirex.premiumapp3.services.PermissionsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PermissionsControllerLookup(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // The component's own scope is used when it is a KoinScopeComponent; otherwise
        // KoinScopeResolver chooses the scope.
        val scope: Scope = when (component) {
            is KoinScopeComponent -> component.scope
            
            else -> KoinScopeResolver.resolveScope(component)
        }
        return scope.get(PermissionsController::class, qualifier, parameters)
    }
}
