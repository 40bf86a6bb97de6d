/*
 * Builds GetUserProfileUseCaseImpl for Koin; the single argument is looked up in the calling scope
 * by the constructor's type, so parameters stays unused.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetUserProfileUseCaseFactory : (Scope, DefinitionParameters) -> GetUserProfileUseCaseImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetUserProfileUseCaseImpl {
        return GetUserProfileUseCaseImpl(scope.get())
    }
}
