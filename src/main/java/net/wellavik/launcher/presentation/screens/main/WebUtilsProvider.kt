/*
 * Resolves WebUtils from Koin on each invocation of this no-argument function object.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.WebUtils
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WebUtilsProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> WebUtils {
    override fun invoke(): WebUtils {
        // Koin throws here if WebUtils has no definition.
        return callbacks.get<WebUtils>(qualifier, parameters)
    }
}
