/*
 * Exposes PhotoUploadState as a no-argument function that resolves it from app's Koin container on
 * each call, using the qualifier and parameters given at construction.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.PhotoUploadState
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LauncherUtilsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PhotoUploadState by {
    app.getKoin().get(PhotoUploadState::class, qualifier, parameters)
}
