/*
 * Supplies the FacebookSdkInitializer registered in Koin, fetched only when the function object is
 * invoked and not when it is constructed.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FacebookSdkInitializerProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> FacebookSdkInitializer {
    override fun invoke(): FacebookSdkInitializer {
        // The parameters, if given, are passed on to the definition.
        return callbacks.get<FacebookSdkInitializer>(qualifier, parameters)
    }
}
