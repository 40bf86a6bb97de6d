/*
 * Fetches ChecklistCardViewModel through Koin from the given owner's ViewModelStore. The first
 * call creates it and later calls with the same owner return that stored instance.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChecklistCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is typed as plain ViewModel, so callers cast it. A null qualifier selects the
     * unqualified definition, and null parameters pass no arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ChecklistCardViewModel::class,
        qualifier,
        parameters
    )
}
