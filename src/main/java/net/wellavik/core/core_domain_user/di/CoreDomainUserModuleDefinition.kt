/*
 * Declares this domain's Koin definitions: the class is itself a Module lambda, so
 * createCoreDomainUserModule passes it to module(), and invoke forwards to defineModule.
 * Constructor values reach the graph two ways: UserDataSourceFactory reads coreApiUrl and
 * networkManager through a reference to this instance, while isShortList is captured by an inline
 * lambda.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSource
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.getsharecountdown.GetShareCountdownUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.core.module.Module
import org.koin.dsl.bind

// Registers every definition as a single, each bound to its interface.
internal class CoreDomainUserModuleDefinition(
    val coreApiUrl: String,
    val networkManager: NetworkManager,
    private val isShortList: Boolean
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.defineModule()
    }

    private fun Module.defineModule() {
        // The factory gets this instance and reads coreApiUrl and networkManager from it, so those
        // two properties must stay visible to it.
        single(definition = UserDataSourceFactory(this@CoreDomainUserModuleDefinition)) bind RemoteUserDataSource::class
        single(definition = UserRepositoryFactory) bind UserRepository::class
        // The only definition without a factory object; get() resolves the Context, which this
        // module does not declare itself.
        single { GetRoleListUseCaseImpl(get(), isShortList) } bind GetRoleListUseCase::class
        single(definition = GetUserProfileUseCaseFactory) bind GetUserProfileUseCase::class
        single(definition = SaveUserProfileUseCaseFactory) bind SaveUserProfileUseCase::class
        single(definition = GetShareCountdownUseCaseFactory) bind GetShareCountdownUseCase::class
    }
}
