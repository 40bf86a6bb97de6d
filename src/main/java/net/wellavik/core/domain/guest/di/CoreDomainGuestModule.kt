package net.wellavik.core.domain.guest.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the guest list part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createCoreDomainGuestModule(apiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
    }
}
