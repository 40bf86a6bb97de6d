/*
 * Defers resolution of the ActivityResultListener to Koin until invoke() runs, and exposes the
 * lookup as a () -> ActivityResultListener value.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultListener
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OAuthCallbackProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> ActivityResultListener {
    override fun invoke(): ActivityResultListener {
        // Each call repeats the lookup, and instance identity follows the Koin definition.
        return callbacks.get<ActivityResultListener>(qualifier, parameters)
    }
}
