/*
 * Fetches the concrete ToolsStatsCardViewModelImpl through Koin from the given owner's
 * ViewModelStore. The first call creates it, and later calls on one owner share it.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ToolsStatsCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The class requested is the Impl type itself, so Koin needs a definition for that class. The
     * result is returned as plain ViewModel.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ToolsStatsCardViewModelImpl::class,
        qualifier,
        parameters
    )
}
