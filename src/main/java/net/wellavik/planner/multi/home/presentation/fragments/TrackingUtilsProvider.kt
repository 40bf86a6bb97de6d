/*
 * Resolves TrackingService from the held Koin scope on each call, with the stored qualifier and
 * parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class TrackingUtilsProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is typed as Any for callers to cast. Koin throws when the scope lacks a matching
     * definition.
     */
    override fun invoke(): Any = scope.get(TrackingService::class, qualifier, parameters)
}
