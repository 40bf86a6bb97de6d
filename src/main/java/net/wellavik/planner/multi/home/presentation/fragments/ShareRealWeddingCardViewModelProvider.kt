/*
 * Gets ShareRealWeddingCardViewModel via Koin from the given owner's ViewModelStore. The first
 * call creates it, and each later call with that owner returns the same instance.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShareRealWeddingCardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The value comes back as ViewModel, so callers cast it. Passing null for the qualifier or
     * parameters uses the unqualified definition with nothing injected.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        ShareRealWeddingCardViewModel::class,
        qualifier,
        parameters
    )
}
