/*
 * Resolves a PresentationController from Koin whenever it is invoked, so it works as a provider
 * function. A KoinScopeComponent supplies its own scope, and otherwise KoinScopeResolver finds
 * one; the stored qualifier and parameters go to get.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.KoinScopeResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PresentationControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PresentationController? {
    override fun invoke(): PresentationController? =
        (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component))
            .get(PresentationController::class, qualifier, parameters)
}
