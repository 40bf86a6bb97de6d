/*
 * Obtains ReviewAppCardViewModel via Koin, stored in the given owner's ViewModelStore. The first
 * request creates it and later requests on that owner reuse it.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ReviewAppCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Callers get a plain ViewModel and must cast it. Null qualifier and parameters fall back to
     * the default definition with no arguments.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ReviewAppCardViewModel::class,
        qualifier,
        parameters
    )
}
