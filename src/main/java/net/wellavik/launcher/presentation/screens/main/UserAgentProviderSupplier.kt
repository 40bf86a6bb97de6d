/*
 * Defers the Koin lookup of UserAgentProvider until this () -> UserAgentProvider function object
 * is invoked.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.utils.UserAgentProvider
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserAgentProviderSupplier(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> UserAgentProvider {
    override fun invoke(): UserAgentProvider {
        // Each call asks Koin again with the same qualifier and parameters.
        return callbacks.get<UserAgentProvider>(qualifier, parameters)
    }
}
