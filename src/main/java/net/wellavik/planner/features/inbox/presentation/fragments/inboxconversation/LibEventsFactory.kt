/*
 * Fetches EventsStreams from Koin through the given component callbacks, using the stored
 * qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.libraries.lib_events.interfaces.EventsStreams

class LibEventsFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<EventsStreams> {
    /**
     * A null parameters lambda resolves with no definition parameters.
     */
    override fun invoke(): EventsStreams = callbacks.getKoin().get(EventsStreams::class, qualifier, parameters)
}
