/*
 * Resolves an InboxConversationViewModel through Koin, tied to the given ViewModelStoreOwner, with
 * the stored qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.InboxConversationViewModel

class ConversationViewModelFactory(val owner: ViewModelStoreOwner, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<ViewModel> {
    /**
     * Because resolution goes through the owner's store, repeated calls while the owner lives
     * return the same view model.
     */
    override fun invoke(): ViewModel = owner.getViewModel(InboxConversationViewModel::class, qualifier, parameters)
}
