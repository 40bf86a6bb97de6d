/*
 * Lists the user payment dialog's states: idle, loading, error, and a state carrying a
 * conversation message.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

internal sealed class PaymentState {

    object Idle : PaymentState()

    object Loading : PaymentState()

    object Error : PaymentState()

    /**
     * The only state that carries data, holding the message.
     */
    class MessageState(
        val message: ConversationResponse.Message,
    ) : PaymentState()
}
