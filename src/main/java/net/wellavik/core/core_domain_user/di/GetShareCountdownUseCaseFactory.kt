/*
 * Koin definition function that builds GetShareCountdownUseCaseImpl, resolving its sole
 * constructor argument from the scope by type and ignoring any definition parameters.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.usecases.getsharecountdown.GetShareCountdownUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetShareCountdownUseCaseFactory : (Scope, DefinitionParameters) -> GetShareCountdownUseCaseImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetShareCountdownUseCaseImpl {
        return GetShareCountdownUseCaseImpl(scope.get())
    }
}
