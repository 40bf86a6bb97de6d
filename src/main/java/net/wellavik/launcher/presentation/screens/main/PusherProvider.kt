/*
 * Gets the PusherClient from Koin lazily: construction only stores the lookup arguments, and each
 * invoke() performs the lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libs.lib_pusher.PusherClient
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PusherProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> PusherClient {
    override fun invoke(): PusherClient {
        // A null qualifier picks the default definition.
        return callbacks.get<PusherClient>(qualifier, parameters)
    }
}
