/*
 * Gets MyVendorCardViewModel via Koin from the supplied owner's ViewModelStore. It is built on
 * first use and the stored instance is returned afterwards for that owner.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MyVendorCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is returned as plain ViewModel for callers to cast. A null qualifier and null
     * parameters use the default definition with no arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        MyVendorCardViewModel::class,
        qualifier,
        parameters
    )
}
