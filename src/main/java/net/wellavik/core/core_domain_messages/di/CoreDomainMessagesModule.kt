package net.wellavik.core.core_domain_messages.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the messages (inbox) part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createCoreDomainMessagesModule(apiUrl: String, inboxApiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
    }
}
