package net.wellavik.core.core_domain_messages.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface ConversationRepository {
    /**
     * A page (from 1) of the conversations of a folder or category (conversationId), whose body or
     * contact contains query when one is given.
     */
    fun fetchInbox(conversationId: Int, query: String?, page: Int?): Single<Result<InboxEntity, CustomError>>

    /** Reading a conversation marks it read. */
    fun fetchConversation(id: Int): Single<Result<ConversationEntity, CustomError>>

    /** id is the payment the message goes with, if any. */
    fun sendMessage(input: MessageInput, id: Int?): Single<Result<ConversationEntity.Message, CustomError>>

    fun updatePayment(id: Int, paymentToken: String): Single<Result<Any, CustomError>>

    /** Applies action (read, unread, archive, restore, delete) to the conversations; gives the unread count left. */
    fun updateConversations(ids: List<Int>, action: String): Single<Result<Int, CustomError>>

    fun updateVendorStatus(id: Int, status: ConversationEntity.VendorStatusOption): Single<Result<Any, CustomError>>

    fun fetchConciergeStatus(input: GetConciergeStatusInput): Single<Result<Any, CustomError>>
}
