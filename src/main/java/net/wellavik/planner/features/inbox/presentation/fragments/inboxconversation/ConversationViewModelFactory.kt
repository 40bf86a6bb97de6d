package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.v
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.InboxConversationViewModel

/**
 * Passes owner, qualifier and parameters through unchanged; InboxConversationViewModel is the only
 * class it ever requests.
 */
class ConversationViewModelFactory(val owner: v, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<ViewModel> {
    override fun invoke(): ViewModel = org.koin.androidx.viewmodel.ext.android.a.b(owner, InboxConversationViewModel::class, qualifier, parameters)
}
