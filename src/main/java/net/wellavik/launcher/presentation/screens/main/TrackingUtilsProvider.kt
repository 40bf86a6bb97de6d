/*
 * Supplies the TrackingService from Koin whenever it is called, keeping the lookup deferred behind
 * a no-argument function.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TrackingUtilsProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> TrackingService {
    override fun invoke(): TrackingService {
        // Whether the instance is shared or new follows how TrackingService is declared in its
        // module.
        return callbacks.get<TrackingService>(qualifier, parameters)
    }
}
