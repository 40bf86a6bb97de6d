/*
 * Supplies a ConversationAdapter from the Koin container reached through the given component
 * callbacks, using the stored qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter

class ConversationAdapterFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<ConversationAdapter> {
    /**
     * Each call resolves again, and the Koin definition decides whether the same instance comes
     * back.
     */
    override fun invoke(): ConversationAdapter = callbacks.getKoin().get(ConversationAdapter::class, qualifier, parameters)
}
