/*
 * Supplies a TaskDetailAdapterD on demand as a zero-argument function, looking it up in Koin's
 * root scope with the stored qualifier and optional parameters.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.content.ComponentCallbacks
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.TaskDetailAdapterD
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the adapter from the root Koin scope.
class AdapterDProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> TaskDetailAdapterD {
    
    /**
     * Each call repeats the lookup, so whether callers share one instance depends on how the type
     * is registered; Koin raises an error if none is.
     */
    override fun invoke(): TaskDetailAdapterD {
        return callbacks.getKoin()._scopeRegistry.rootScope.get(
            TaskDetailAdapterD::class,
            qualifier,
            parameters
        )
    }
}
