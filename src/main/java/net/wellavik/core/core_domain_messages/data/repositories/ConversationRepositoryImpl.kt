/*
 * Connects the conversation repository contract to the remote data source, mostly by passing calls
 * straight through. fetchInbox passes conversationId as the filter. It sends an empty or blank
 * query as null, so whitespace alone searches nothing, and it sends a missing page as 1.
 * updateVendorStatus sends the enum's name.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.RemoteConversationDataSource
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

class ConversationRepositoryImpl(private val remoteDataSource: RemoteConversationDataSource) : ConversationRepository {

    /** A missing page is the first. */
    override fun fetchInbox(conversationId: Int, query: String?, page: Int?): Single<Result<InboxEntity, CustomError>> =
        remoteDataSource.getInbox(conversationId, query?.takeIf { it.isNotBlank() }, page ?: 1)

    override fun fetchConversation(id: Int) = remoteDataSource.getConversation(id)

    override fun sendMessage(input: MessageInput, id: Int?) = remoteDataSource.sendMessage(input, id)

    /**
     * paymentToken is sent in the body under the key token.
     */
    override fun updatePayment(id: Int, paymentToken: String) = remoteDataSource.updatePayment(id, paymentToken)

    override fun updateConversations(ids: List<Int>, action: String) = remoteDataSource.updateConversations(ids, action)

    /**
     * The name goes out exactly as declared, for example BOOKED or NOT_A_GOOD_FIT.
     */
    override fun updateVendorStatus(id: Int, status: ConversationEntity.VendorStatusOption) =
        remoteDataSource.updateVendorStatus(id, status.name)

    override fun fetchConciergeStatus(input: GetConciergeStatusInput) = remoteDataSource.getConciergeStatus(input)
}
