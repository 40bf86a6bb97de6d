package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.libraries.lib_events.interfaces.EventsStreams

/**
 * Each call looks up EventsStreams anew with the given qualifier and parameters.
 */
class LibEventsFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<EventsStreams> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(EventsStreams::class, qualifier, parameters)
}
