/*
 * Returns the Koin-registered MenuDataStore on each invocation, so the lookup can be deferred
 * behind a plain () -> MenuDataStore function.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MenuDataStoreProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> MenuDataStore {
    override fun invoke(): MenuDataStore {
        // Fails with a Koin exception when no definition matches.
        return callbacks.get<MenuDataStore>(qualifier, parameters)
    }
}
