/*
 * Returns SessionRepository.getLastAppOpened unchanged, null included; nothing is cached, so each
 * call asks again.
 */
package net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetLastAppOpenTimestampUseCaseImpl(
    private val repository: SessionRepository
) : GetLastAppOpenTimestampUseCase {

    override fun invoke(): Long? = repository.getLastAppOpened()
}
