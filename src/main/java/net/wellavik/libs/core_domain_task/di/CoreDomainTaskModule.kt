package net.wellavik.libs.core_domain_task.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the checklist tasks part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createCoreDomainTaskModule(apiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
    }
}
