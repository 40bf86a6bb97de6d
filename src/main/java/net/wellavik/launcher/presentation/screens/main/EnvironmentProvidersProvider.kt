/*
 * Wraps a Koin lookup of UrlProvider in a no-argument function, and each invoke() asks Koin again.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.environment.providers.UrlProvider
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EnvironmentProvidersProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> UrlProvider {
    override fun invoke(): UrlProvider {
        // Whether this yields a shared or a fresh instance depends on the module definition, not
        // on this class.
        return callbacks.get<UrlProvider>(qualifier, parameters)
    }
}
