/*
 * Supplies a TaskDetailViewModel2 on demand as a zero-argument function, resolving it through Koin
 * for the given ViewModelStoreOwner with the stored qualifier and optional parameters.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel2
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Obtains the task detail view model through Koin for the given lifecycle owner.
class TaskDetailViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    /**
     * The instance lives in the owner's ViewModelStore, so repeated calls with the same owner
     * return the same view model while that store lives. The result is typed only as ViewModel, so
     * callers must cast it.
     */
    override fun invoke(): ViewModel {
        return owner.getViewModel(
            TaskDetailViewModel2::class,
            qualifier,
            parameters
        )
    }
}
