package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Returns the MainViewModelImpl kept in the owner's ViewModelStore; parameters only matter when it is
 * first created.
 */
class MainViewModelProvider(val owner: ViewModelStoreOwner, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(MainViewModelImpl::class, qualifier, parameters)
    }
}
