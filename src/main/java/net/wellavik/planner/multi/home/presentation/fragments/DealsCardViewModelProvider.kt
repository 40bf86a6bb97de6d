/*
 * Gets DealsCardViewModel from the owner's ViewModelStore through Koin. It is built on first
 * request and reused afterwards for that owner.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DealsCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The return type is widened to ViewModel. A null qualifier and null parameters mean the
     * default definition is used with no arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        DealsCardViewModel::class,
        qualifier,
        parameters
    )
}
