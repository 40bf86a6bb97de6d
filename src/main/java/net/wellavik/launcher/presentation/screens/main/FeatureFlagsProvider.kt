/*
 * Fetches FeatureFlags from Koin on demand through a () -> FeatureFlags function object, resolved
 * through the stored callbacks.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.utils.FeatureFlags
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureFlagsProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags {
        // A null qualifier selects the default definition.
        return callbacks.get<FeatureFlags>(qualifier, parameters)
    }
}
