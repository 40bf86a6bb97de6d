/*
 * Obtains ReviewsViewModel through Koin from the owner's ViewModelStore, so repeated invocations
 * return the same instance while that store lives, and the parameters apply only when it is first
 * created.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ReviewsViewModelProvider(val owner: ViewModelStoreOwner, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(ReviewsViewModel::class, qualifier, parameters)
    }
}
