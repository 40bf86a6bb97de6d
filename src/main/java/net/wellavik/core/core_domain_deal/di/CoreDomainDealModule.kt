package net.wellavik.core.core_domain_deal.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the deals part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createCoreDomainDealModule(apiUrl: String, network: NetworkManager): Module {
    return module {
    }
}
