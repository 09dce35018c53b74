/*
 * Fetches a SettingsController from Koin on each invocation. A KoinScopeComponent lends its own
 * scope, any other component is resolved through KoinScopeResolver, and the held qualifier and
 * parameters are forwarded to get.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.KoinScopeResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SettingsControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SettingsController? {
    override fun invoke(): SettingsController? =
        (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component))
            .get(SettingsController::class, qualifier, parameters)
}
