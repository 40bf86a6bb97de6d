/*
 * Supplies a KeepSearchingViewModel on demand. As a Function0 it can be used wherever a factory
 * lambda is expected, and the Koin lookup waits until invoke.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class KeepSearchingViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<KeepSearchingViewModel> {
    override fun invoke(): KeepSearchingViewModel {
        // The lookup goes through the owner's ViewModelStore, so calling invoke again on the same
        // owner yields the instance already stored there.
        return owner.getViewModel(KeepSearchingViewModel::class, qualifier, parameters)
    }
}
