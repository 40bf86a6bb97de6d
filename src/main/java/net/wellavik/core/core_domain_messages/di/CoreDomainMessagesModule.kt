/*
 * Builds the Koin module that wires up the messaging feature: remote data sources, then
 * repositories over them, then use cases over the repositories. The URLs and the NetworkManager
 * arrive as arguments. Every other dependency is resolved with get() from the graph, so an
 * HttpClient has to be declared in a module loaded alongside this one. Every binding is a single,
 * so everyone asking for a bound interface shares one instance.
 */
package net.wellavik.core.core_domain_messages.di

import net.wellavik.core.core_domain_messages.data.datasources.RemoteAttachmentDataSource
import net.wellavik.core.core_domain_messages.data.datasources.RemoteAttachmentDataSourceImpl
import net.wellavik.core.core_domain_messages.data.datasources.RemoteConversationDataSource
import net.wellavik.core.core_domain_messages.data.datasources.RemoteConversationDataSourceImpl
import net.wellavik.core.core_domain_messages.data.repositories.AttachmentRepositoryImpl
import net.wellavik.core.core_domain_messages.data.repositories.ConversationRepositoryImpl
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInteractor
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationInteractor
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxInteractor
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInteractor
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsInteractor
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsUseCase
import net.wellavik.core.core_domain_messages.usecases.updatepayment.PaymentUpdateInteractor
import net.wellavik.core.core_domain_messages.usecases.updatepayment.PaymentUpdateUseCase
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.UploadAttachmentUseCase
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.UploadAttachmentUseCaseImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The inbox calls go to inboxApiUrl, the concierge's to apiUrl (both end in "/"); only the
 * HttpClient comes from the graph. checklistApiUrl is not used by this part.
 */
fun createCoreDomainMessagesModule(apiUrl: String, inboxApiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
        // Both base URLs are passed: the inbox URL for inbox calls and apiUrl for the concierge
        // call.
        single { RemoteConversationDataSourceImpl(get(), inboxApiUrl, apiUrl, network) } bind RemoteConversationDataSource::class
        // Uploads use only the inbox base URL.
        single { RemoteAttachmentDataSourceImpl(get(), inboxApiUrl, network) } bind RemoteAttachmentDataSource::class
        // get() finds the data source through the interface bound on the line above, because the
        // repository's constructor asks for the interface type.
        single { ConversationRepositoryImpl(get()) } bind ConversationRepository::class
        single { AttachmentRepositoryImpl(get()) } bind AttachmentRepository::class
        single { GetInboxInteractor(get()) } bind GetInboxUseCase::class
        single { GetConversationInteractor(get()) } bind GetConversationUseCase::class
        single { SendMessageInteractor(get()) } bind SendMessageUseCase::class
        single { PaymentUpdateInteractor(get()) } bind PaymentUpdateUseCase::class
        single { UploadAttachmentUseCaseImpl(get()) } bind UploadAttachmentUseCase::class
        // UpdateConversationsInteractor takes a ConversationRepository, which is found through the
        // bind on ConversationRepositoryImpl.
        single { UpdateConversationsInteractor(get()) } bind UpdateConversationsUseCase::class
        // GetConciergeStatusInteractor also takes the ConversationRepository, which is shared with
        // the other use cases.
        single { GetConciergeStatusInteractor(get()) } bind GetConciergeStatusUseCase::class
    }
}
