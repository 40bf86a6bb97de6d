/*
 * Creates UserRepositoryImpl with its one dependency fetched from the Koin scope;
 * CoreDomainUserModuleDefinition registers the result as a single bound to UserRepository.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.data.repositories.UserRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRepositoryFactory : (Scope, DefinitionParameters) -> UserRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRepositoryImpl {
        return UserRepositoryImpl(scope.get())
    }
}
