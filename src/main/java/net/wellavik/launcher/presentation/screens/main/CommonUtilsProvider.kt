/*
 * Supplies a SoftInputController as a no-argument function: each invoke asks the Koin container
 * reached from app for that type, passing on the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.utils.SoftInputController
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommonUtilsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SoftInputController by {
    app.getKoin().get(SoftInputController::class, qualifier, parameters)
}
