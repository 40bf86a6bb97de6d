/*
 * Looks up the AlertTimingStore from Koin each time it is invoked, packaged as a no-argument
 * function object that returns it.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.utils.AlertTimingStore
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AlertTimingStoreProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> AlertTimingStore {
    override fun invoke(): AlertTimingStore {
        // A null qualifier means the unnamed definition is used.
        return callbacks.get<AlertTimingStore>(qualifier, parameters)
    }
}
