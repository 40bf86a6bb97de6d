/*
 * Retrieves ShopCardViewModel through Koin from the supplied owner's ViewModelStore. It is created
 * on first use and reused afterwards for that owner.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShopCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The return type is plain ViewModel. A null qualifier picks the default definition, and null
     * parameters pass no arguments to it.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ShopCardViewModel::class,
        qualifier,
        parameters
    )
}
