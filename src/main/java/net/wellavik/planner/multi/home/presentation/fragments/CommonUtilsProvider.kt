/*
 * Resolves FeatureFlags from the held Koin scope whenever it is invoked, using the stored
 * qualifier and parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.commons.utils.FeatureFlags
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CommonUtilsProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * Whether each call returns a new instance or a shared one depends on how the Koin definition
     * is declared.
     */
    override fun invoke(): Any = scope.get(FeatureFlags::class, qualifier, parameters)
}
