/*
 * Builds the Koin module that wires the auth layers together: the data source, the repository and
 * five use cases, each declared as a single and bound to its interface. get() resolves
 * dependencies by type, so the chain runs from HttpClient to the data source, from the data source
 * to the repository, and from the repository to every use case. Koin creates each single once per
 * container, when it is first requested.
 */
package net.wellavik.core.core_domain_auth.di

import net.wellavik.core.core_domain_auth.data.datasources.RemoteAuthDataSource
import net.wellavik.core.core_domain_auth.data.datasources.RemoteAuthDataSourceImpl
import net.wellavik.core.core_domain_auth.data.repositories.AuthRepositoryImpl
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCaseImpl
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * baseUrl is the onboarding API's (it must end in "/"); only the HttpClient comes from the graph.
 */
fun createCoreDomainAuthModule(
    baseUrl: String,
    networkManager: NetworkManager
) = module {
    // bind registers the interface type, and that is how the get() in the AuthRepositoryImpl line
    // below finds this data source.
    single { RemoteAuthDataSourceImpl(get(), baseUrl, networkManager) } bind RemoteAuthDataSource::class
    single { AuthRepositoryImpl(get()) } bind AuthRepository::class

    // Every use case receives the same AuthRepository instance, so changing the repository binding
    // changes all five.
    single { AuthenticateUserUseCaseImpl(get()) } bind AuthenticateUserUseCase::class
    single { RecoverPassUseCaseImpl(get()) } bind RecoverPassUseCase::class
    single { ValidateEmailUseCaseImpl(get()) } bind ValidateEmailUseCase::class
    single { ValidateUserRegistrationUseCaseImpl(get()) } bind ValidateUserRegistrationUseCase::class
    single { RegisterUserUseCaseImpl(get()) } bind RegisterUserUseCase::class
}
