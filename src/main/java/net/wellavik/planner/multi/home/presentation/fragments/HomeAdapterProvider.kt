/*
 * Resolves HomeCardsAdapter from the held Koin scope on each call, using the stored qualifier and
 * parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.planner.multi.home.presentation.adapters.HomeCardsAdapter
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class HomeAdapterProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is returned as Any for the caller to cast. Whether a fresh adapter comes back
     * each time depends on the Koin definition.
     */
    override fun invoke(): Any = scope.get(HomeCardsAdapter::class, qualifier, parameters)
}
