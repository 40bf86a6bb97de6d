/*
 * Returns SessionRepository.getSessionCount unchanged. Nothing is cached, so each call reads the
 * repository's current count.
 */
package net.wellavik.libraries.lib_session.usecases.getsessioncount

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class GetSessionCountUseCaseImpl(
    private val repository: SessionRepository
) : GetSessionCountUseCase {

    override fun invoke(): Long = repository.getSessionCount()
}
