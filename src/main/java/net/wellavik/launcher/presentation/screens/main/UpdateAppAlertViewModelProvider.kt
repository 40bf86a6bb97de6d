/*
 * Fetches UpdateAppAlertViewModel through Koin from the owner's ViewModelStore and returns it as
 * the plain ViewModel type.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UpdateAppAlertViewModelProvider(val owner: ViewModelStoreOwner, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The store keeps the instance, so later calls return the same one, and the qualifier and
        // parameters take effect only on first creation.
        return owner.getViewModel(UpdateAppAlertViewModel::class, qualifier, parameters)
    }
}
