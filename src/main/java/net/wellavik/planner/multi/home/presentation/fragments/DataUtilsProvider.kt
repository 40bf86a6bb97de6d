/*
 * Looks up PreferenceStore in the held Koin scope on each call, with the stored qualifier and
 * parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class DataUtilsProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is returned as Any for callers to cast. The lookup fails with a Koin exception if
     * nothing matching is defined.
     */
    override fun invoke(): Any = scope.get(PreferenceStore::class, qualifier, parameters)
}
