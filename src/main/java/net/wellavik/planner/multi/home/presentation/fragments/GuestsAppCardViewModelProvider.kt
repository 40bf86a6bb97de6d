/*
 * Obtains GuestsAppCardViewModel through Koin, scoped to the given owner's ViewModelStore. It is
 * created once per owner and reused on later calls.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GuestsAppCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The value is returned as ViewModel rather than the concrete type. Passing null for the
     * qualifier or parameters falls back to the default definition without arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        GuestsAppCardViewModel::class,
        qualifier,
        parameters
    )
}
