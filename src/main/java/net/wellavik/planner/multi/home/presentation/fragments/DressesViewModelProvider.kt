/*
 * Supplies a DressesViewModel on demand. As a Function0 it can be passed wherever a factory lambda
 * is expected, and it defers the Koin lookup until invoke is called.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class DressesViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<DressesViewModel> {
    override fun invoke(): DressesViewModel {
        // Koin resolves through the owner's ViewModelStore, so repeated invokes on the same owner
        // return the stored instance rather than a new one.
        return owner.getViewModel(DressesViewModel::class, qualifier, parameters)
    }
}
