/*
 * Declares the remote inbox operations. Each returns a Single holding either the server's payload
 * or a CustomError.
 */
package net.wellavik.core.core_domain_messages.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteConversationDataSource {
    /**
     * filter, query and page are passed on to the inbox request as they are; query and page may be
     * null.
     */
    fun getInbox(filter: Int, query: String?, page: Int?): Single<Result<InboxEntity, CustomError>>
    fun getConversation(id: Int): Single<Result<ConversationEntity, CustomError>>
    fun sendMessage(input: MessageInput, paymentId: Int?): Single<Result<ConversationEntity.Message, CustomError>>
    fun updateConversations(ids: List<Int>, action: String): Single<Result<Int, CustomError>>
    /**
     * updateVendorStatus, updatePayment and getConciergeStatus return their payload untyped, as
     * Any.
     */
    fun updateVendorStatus(id: Int, status: String): Single<Result<Any, CustomError>>
    fun updatePayment(id: Int, token: String): Single<Result<Any, CustomError>>
    fun getConciergeStatus(input: GetConciergeStatusInput): Single<Result<Any, CustomError>>
}
