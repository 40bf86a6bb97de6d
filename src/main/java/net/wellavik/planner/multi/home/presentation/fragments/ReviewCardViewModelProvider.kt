/*
 * Fetches ReviewCardViewModel through Koin from the supplied owner's ViewModelStore. It is created
 * once and then returned again for every call on that owner.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ReviewCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is typed as ViewModel, not the concrete class. A null qualifier and null
     * parameters select the plain definition without arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ReviewCardViewModel::class,
        qualifier,
        parameters
    )
}
