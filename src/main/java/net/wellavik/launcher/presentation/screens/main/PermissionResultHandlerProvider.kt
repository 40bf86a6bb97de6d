/*
 * Provides the PermissionResultHandler from Koin on demand, as a function object that holds the
 * callbacks, qualifier and parameters to use for the lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.PermissionResultHandler
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PermissionResultHandlerProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> PermissionResultHandler {
    override fun invoke(): PermissionResultHandler {
        // Null parameters means none are supplied.
        return callbacks.get<PermissionResultHandler>(qualifier, parameters)
    }
}
