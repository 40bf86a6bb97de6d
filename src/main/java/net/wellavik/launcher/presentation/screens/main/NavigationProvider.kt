/*
 * Hands out NavigationHandler as a () -> NavigationHandler, fetching it from the Koin container
 * behind app each time it is invoked, with the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NavigationProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NavigationHandler by {
    app.getKoin().get(NavigationHandler::class, qualifier, parameters)
}
