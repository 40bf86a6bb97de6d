/*
 * Provides EventsStreams lazily as a () -> EventsStreams; invoking it runs a Koin get on app's
 * container with the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LibEventsProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventsStreams by {
    app.getKoin().get(EventsStreams::class, qualifier, parameters)
}
