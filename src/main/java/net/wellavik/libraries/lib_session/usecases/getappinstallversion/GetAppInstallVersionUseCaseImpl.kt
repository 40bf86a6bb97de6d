/*
 * Returns SessionRepository.getAppInstallVersion unchanged, null included; nothing is cached, so
 * each call asks again.
 */
package net.wellavik.libraries.lib_session.usecases.getappinstallversion

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetAppInstallVersionUseCaseImpl(
    private val repository: SessionRepository
) : GetAppInstallVersionUseCase {

    override fun invoke(): String? = repository.getAppInstallVersion()
}
