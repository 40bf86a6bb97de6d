package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter

/**
 * Every invoke performs a fresh ConversationAdapter lookup through callbacks, passing qualifier
 * and parameters unchanged.
 */
class ConversationAdapterFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<ConversationAdapter> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(ConversationAdapter::class, qualifier, parameters)
}
