/*
 * Resolves the PlanningEntityProvider through Koin only when invoked, wrapping the lookup in a ()
 * -> PlanningEntityProvider function object.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityProvider
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlanningToolsProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> PlanningEntityProvider {
    override fun invoke(): PlanningEntityProvider {
        // A missing definition surfaces here as a Koin exception, not at construction time.
        return callbacks.get<PlanningEntityProvider>(qualifier, parameters)
    }
}
