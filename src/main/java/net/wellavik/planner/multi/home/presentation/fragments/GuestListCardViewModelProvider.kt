/*
 * Retrieves GuestListCardViewModel via Koin from the supplied owner's ViewModelStore, so repeated
 * calls on one owner yield a single shared instance.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GuestListCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Callers receive a plain ViewModel and must cast. A null qualifier picks the unqualified
     * definition, and null parameters inject nothing.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        GuestListCardViewModel::class,
        qualifier,
        parameters
    )
}
