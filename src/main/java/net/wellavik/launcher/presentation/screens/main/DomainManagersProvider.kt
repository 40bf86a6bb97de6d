/*
 * Resolves a RemoteConfigManager through Koin whenever it is invoked, behind the () ->
 * RemoteConfigManager function type, so callers can defer the lookup until it is needed.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DomainManagersProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> RemoteConfigManager {
    override fun invoke(): RemoteConfigManager {
        // Koin throws if no matching definition exists.
        return callbacks.get<RemoteConfigManager>(qualifier, parameters)
    }
}
