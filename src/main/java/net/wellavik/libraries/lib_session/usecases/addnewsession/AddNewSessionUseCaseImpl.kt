/*
 * Forwards every call to SessionRepository.recordAppOpen with no check, so each call records one
 * more open.
 */
package net.wellavik.libraries.lib_session.usecases.addnewsession

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class AddNewSessionUseCaseImpl(
    private val repository: SessionRepository
) : AddNewSessionUseCase {

    override fun invoke() {
        repository.recordAppOpen()
    }
}
