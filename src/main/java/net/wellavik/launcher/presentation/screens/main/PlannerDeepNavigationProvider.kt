/*
 * Defers resolving PlannerDeepNavigation until the function is invoked: each call performs a Koin
 * get on app's container, passing the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlannerDeepNavigationProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlannerDeepNavigation by {
    /**
     * With a null qualifier the unqualified definition is used.
     */
    app.getKoin().get(PlannerDeepNavigation::class, qualifier, parameters)
}
