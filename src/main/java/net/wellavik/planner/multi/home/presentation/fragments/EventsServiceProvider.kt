/*
 * Resolves EventsStreams from the held Koin scope every time it is invoked, with the stored
 * qualifier and parameters.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class EventsServiceProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * The result is typed as Any, so callers cast it. Instance sharing follows the Koin
     * definition, single or factory.
     */
    override fun invoke(): Any = scope.get(EventsStreams::class, qualifier, parameters)
}
