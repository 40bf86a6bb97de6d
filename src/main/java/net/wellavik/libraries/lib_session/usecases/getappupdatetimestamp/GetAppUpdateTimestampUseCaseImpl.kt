/*
 * Returns SessionRepository.getAppUpdateTimestamp unchanged, null included; nothing is cached, so
 * each call asks again.
 */
package net.wellavik.libraries.lib_session.usecases.getappupdatetimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetAppUpdateTimestampUseCaseImpl(
    private val repository: SessionRepository
) : GetAppUpdateTimestampUseCase {

    override fun invoke(): Long? = repository.getAppUpdateTimestamp()
}
