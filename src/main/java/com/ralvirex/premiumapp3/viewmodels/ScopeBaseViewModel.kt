package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

/**
 * A view model whose injections come from the Koin scope named by its use case.
 */
abstract class ScopeBaseViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    KoinScopeComponent {

    override val scope: Scope get() = Bootstrap.getScope(getScopeQualifier())
}
