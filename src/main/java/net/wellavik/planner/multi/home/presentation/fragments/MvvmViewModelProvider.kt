/*
 * Resolves BaseMvvmViewModel from the fragment's Koin container into whichever ViewModelStoreOwner
 * ownerProducer returns. Because of this, the caller chooses the store, for example the host
 * activity via ActivityStoreOwnerProvider, so fragments of one activity share an instance.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MvvmViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * ownerProducer runs on every invoke, so the owner is looked up, and any failure surfaces, at
     * call time rather than at construction.
     */
    override fun invoke(): ViewModel = fragment.getKoin().getViewModel(
        ownerProducer(),
        BaseMvvmViewModel::class,
        qualifier,
        parameters
    )
}
