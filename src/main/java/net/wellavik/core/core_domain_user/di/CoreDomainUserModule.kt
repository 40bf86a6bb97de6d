/*
 * Builds this domain's Koin module by handing the three settings to
 * CoreDomainUserModuleDefinition, which declares its contents.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.dsl.module

fun createCoreDomainUserModule(
    coreApiUrl: String,
    networkManager: NetworkManager,
    isShortList: Boolean
) = module(moduleDeclaration = CoreDomainUserModuleDefinition(coreApiUrl, networkManager, isShortList))
