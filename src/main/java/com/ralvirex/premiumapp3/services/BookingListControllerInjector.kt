/*
 * Supplies a BookingListController from Koin each time it is invoked, so it can act as a provider
 * function. A KoinScopeComponent uses its own scope, and any other component gets one from
 * KoinScopeResolver.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.KoinScopeResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BookingListControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BookingListController? {
    override fun invoke(): BookingListController? =
        (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component))
            .get(BookingListController::class, qualifier, parameters)
}
