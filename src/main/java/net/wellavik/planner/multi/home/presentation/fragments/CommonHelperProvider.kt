/*
 * Resolves SwitchState from the held Koin scope on each call, using the given qualifier and
 * parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.commons.utils.SwitchState
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CommonHelperProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is typed as Any, so callers cast it. Koin throws if the scope has no matching
     * definition.
     */
    override fun invoke(): Any = scope.get(SwitchState::class, qualifier, parameters)
}
