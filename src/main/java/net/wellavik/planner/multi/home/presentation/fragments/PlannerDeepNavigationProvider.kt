/*
 * Resolves PlannerDeepNavigation from the held Koin scope each time it is invoked, passing along
 * the stored qualifier and parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PlannerDeepNavigationProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is typed as Any, so callers cast it. Koin throws if no definition matches, and
     * instance reuse follows how that definition is declared.
     */
    override fun invoke(): Any = scope.get(PlannerDeepNavigation::class, qualifier, parameters)
}
