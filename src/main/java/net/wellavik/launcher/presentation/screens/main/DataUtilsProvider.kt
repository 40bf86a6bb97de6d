/*
 * Wraps a Koin lookup of PreferenceStore in a function, so the dependency can be handed around now
 * and resolved only when invoked.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DataUtilsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferenceStore by {
    /**
     * Koin throws here if no matching PreferenceStore definition is registered.
     */
    app.getKoin().get(PreferenceStore::class, qualifier, parameters)
}
