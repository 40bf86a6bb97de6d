/*
 * Supplies a RecommendedViewModel on demand. As a Function0 it fits wherever a factory lambda is
 * expected, and it defers the Koin lookup until invoke runs.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class RecommendedViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<RecommendedViewModel> {
    override fun invoke(): RecommendedViewModel {
        // Because Koin resolves through the owner's ViewModelStore, later invokes on the same
        // owner return the stored instance instead of building another.
        return owner.getViewModel(RecommendedViewModel::class, qualifier, parameters)
    }
}
