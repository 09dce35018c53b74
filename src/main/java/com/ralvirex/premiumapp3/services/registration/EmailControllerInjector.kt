/*
 * Resolves the EmailController from the Koin scope named by scopeQualifier and, the first time
 * that instance is seen, adds it to the scope's callbacks. Because it is a function object
 * returning the controller, it can be passed to Kotlin's lazy delegate, as LoginController does.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.ScopeCallback

class EmailControllerInjector(private val scopeQualifier: StringQualifier, private val parameters: () -> ParametersHolder) : () -> EmailController {

    override fun invoke(): EmailController {
        val scope = Bootstrap.getScope(scopeQualifier)
        // The parameters function is passed rather than called, so Koin only builds the holder if
        // it has to create the instance. A null qualifier selects the class's default definition.
        val controller = scope.get<EmailController>(EmailController::class, null, parameters)
        // Registers the controller for scope callbacks only once
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            // The flag is set on the controller instance itself, so the check is made per
            // instance.
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        return controller
    }
}
