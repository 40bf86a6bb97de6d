/*
 * Builds the Koin module for the inbox screens, where each get() is filled by the definition Koin
 * holds for the needed type. View models come from viewModel definitions tied to their owner's
 * lifecycle. The named search entry and the two adapters are factories that yield a new object on
 * every lookup.
 */
package net.wellavik.planner.features.inbox.presentation.di

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.AttachmentAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModelImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.InboxConversationViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.SendMessageToFriendViewModelImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModelImpl
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The inbox screens' view models and adapters. The inbox search ("inbox_search", the search
 * dialog's tag) is an inbox view model of its own; the conversation's and the payment's take their
 * ids as parameters.
 */
fun createInboxPresentationModule(): Module {
    return module {
        viewModel { InboxHomeViewModelImpl(get(), get()) }
        // Resolving SearchViewModel with this qualifier builds a fresh InboxHomeViewModelImpl each
        // time, separate from the one the viewModel definition above gives.
        factory<SearchViewModel>(named("inbox_search")) { InboxHomeViewModelImpl(get(), get()) }
        // conversationId comes from the caller's parameters; bind lets the same definition answer
        // requests for ConversationViewModel as well.
        viewModel { (conversationId: Int) ->
            InboxConversationViewModel(conversationId, get(), get(), get(), get())
        } bind ConversationViewModel::class
        viewModel { SendMessageToFriendViewModelImpl(get()) }
        // Parameters are read by position, so callers pass conversationId before paymentId;
        // androidContext() needs the Koin start-up to have set a context.
        viewModel { (conversationId: Int, paymentId: Int) ->
            UserPaymentViewModelImpl(conversationId, paymentId, androidContext(), get(), get())
        }
        // Each injection gets its own adapter, so two screens never share item lists or listeners.
        factory { ConversationAdapter() }
        factory { AttachmentAdapter() }
    }
}
