/*
 * Builds RemoteUserDataSourceImpl by combining one dependency resolved from the Koin scope with
 * the base URL and network manager held by the module definition passed into its constructor.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class UserDataSourceFactory(private val definition: CoreDomainUserModuleDefinition) :
    (Scope, DefinitionParameters) -> RemoteUserDataSourceImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoteUserDataSourceImpl {
        return RemoteUserDataSourceImpl(
            scope.get(),
            definition.coreApiUrl,
            definition.networkManager
        )
    }
}
