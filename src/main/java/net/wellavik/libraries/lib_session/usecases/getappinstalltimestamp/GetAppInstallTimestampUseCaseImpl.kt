/*
 * Returns SessionRepository.getAppInstallTimestamp unchanged, null included; nothing is cached, so
 * each call asks again.
 */
package net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetAppInstallTimestampUseCaseImpl(
    private val repository: SessionRepository
) : GetAppInstallTimestampUseCase {

    override fun invoke(): Long? = repository.getAppInstallTimestamp()
}
