/*
 * Makes NonFatalErrors available as a no-argument function; every invoke resolves it through app's
 * Koin container using the qualifier and parameters supplied here.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrors
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NonFatalErrorsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NonFatalErrors by {
    app.getKoin().get(NonFatalErrors::class, qualifier, parameters)
}
