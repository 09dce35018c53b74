/*
 * Resolves every non-ViewModel definition in the running Koin container, each from the scope it
 * belongs to, and checks that its primary and secondary types resolve. Definitions come from
 * Koin's internal instance registry, which is why the KoinInternalApi opt-in is needed.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.registration.BaseAuthController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinTest : AppTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun everySingleFactoryAndScopedDefinitionResolvesInTheStartedApp() {
        val koin = KoinPlatform.getKoin()
        // A definition bound to secondary types is registered under several keys, so distinct()
        // keeps one entry per definition. ViewModel definitions are left out and never resolved
        // here.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filterNot { ViewModel::class.java.isAssignableFrom(it.primaryType.java) }
        // The root scope and Bootstrap's 20 named scopes.
        assertEquals(21, definitions.map { it.scopeQualifier }.toSet().size)

        val root = koin.scopeRegistry.rootScope
        for (definition in definitions) {
            // Definitions outside the root scope must carry a StringQualifier. Any other qualifier
            // type makes the cast throw and fails the test.
            val scope = if (definition.scopeQualifier == root.scopeQualifier) root
            else Bootstrap.getScope(definition.scopeQualifier as StringQualifier)
            // The sign-in controllers are made for a purpose and the card controller for a use case.
            val parameter: Any = if (definition.scopeQualifier == Bootstrap.ADD_CARD_SCOPE) UseCase.RegisterCard
            else BaseAuthController.Purpose.Login
            // The same one-parameter set is passed to every resolution, whatever the definition.
            val instance = scope.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(parameter) }
            assertTrue(definition.primaryType.isInstance(instance))
            for (type in definition.secondaryTypes) {
                // Each secondary type must resolve to the very same object as the primary lookup.
                assertSame(instance, scope.get<Any>(type, definition.qualifier) { parametersOf(parameter) })
            }
        }
    }
}
