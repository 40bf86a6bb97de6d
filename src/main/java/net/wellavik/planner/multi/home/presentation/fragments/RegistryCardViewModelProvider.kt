/*
 * Retrieves RegistryCardViewModel through Koin from the given owner's ViewModelStore. Calls on the
 * same owner return the instance created by the first call.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RegistryCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The return type is widened to ViewModel. A null qualifier chooses the unqualified
     * definition, and null parameters supply no constructor arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        RegistryCardViewModel::class,
        qualifier,
        parameters
    )
}
