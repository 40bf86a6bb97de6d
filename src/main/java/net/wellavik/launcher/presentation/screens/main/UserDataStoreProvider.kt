/*
 * Wraps a Koin lookup of UserDataStore in a function object, so the store is resolved only when
 * invoke() is called.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserDataStoreProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> UserDataStore {
    override fun invoke(): UserDataStore {
        // A null qualifier selects the unnamed definition.
        return callbacks.get<UserDataStore>(qualifier, parameters)
    }
}
