/*
 * Returns SessionRepository.getFirstLoginTimestamp unchanged, null included; nothing is cached, so
 * each call asks again.
 */
package net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetFirstLoginTimestampUseCaseImpl(
    private val repository: SessionRepository
) : GetFirstLoginTimestampUseCase {

    override fun invoke(): Long? = repository.getFirstLoginTimestamp()
}
