/*
 * Fetches HomeScreenViewModel through Koin from the given owner's ViewModelStore. The first call
 * creates it, and later calls on that owner return the same one.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeScreenViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is typed as ViewModel, so callers cast it. Null qualifier and parameters select
     * the plain definition with no arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        HomeScreenViewModel::class,
        qualifier,
        parameters
    )
}
