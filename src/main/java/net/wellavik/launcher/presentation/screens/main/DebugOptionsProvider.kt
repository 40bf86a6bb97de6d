/*
 * Turns a Koin lookup of ShakeDebugMenu into a () -> ShakeDebugMenu; each call asks app's
 * container for it with the kept qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.features.debug_options.ShakeDebugMenu
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DebugOptionsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ShakeDebugMenu by {
    app.getKoin().get(ShakeDebugMenu::class, qualifier, parameters)
}
