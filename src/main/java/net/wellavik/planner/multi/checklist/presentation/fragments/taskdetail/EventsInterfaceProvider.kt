/*
 * Supplies the EventsStreams on demand as a zero-argument function, looking it up in Koin's root
 * scope with the stored qualifier and optional parameters.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.content.ComponentCallbacks
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the events streams from the root Koin scope.
class EventsInterfaceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventsStreams {
    
    /**
     * Each call repeats the lookup, so whether callers share one instance depends on how the type
     * is registered; Koin raises an error if none is.
     */
    override fun invoke(): EventsStreams {
        return callbacks.getKoin()._scopeRegistry.rootScope.get(
            EventsStreams::class,
            qualifier,
            parameters
        )
    }
}
