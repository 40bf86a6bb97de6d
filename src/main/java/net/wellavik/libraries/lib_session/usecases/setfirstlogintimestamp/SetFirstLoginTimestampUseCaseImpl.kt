/*
 * Checks getFirstLoginTimestamp before calling recordFirstLogin, so the repository is asked to
 * record only while it holds null.
 */
package net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class SetFirstLoginTimestampUseCaseImpl(
    private val repository: SessionRepository
) : SetFirstLoginTimestampUseCase {

    override fun invoke() {
        if (repository.getFirstLoginTimestamp() == null) {
            repository.recordFirstLogin()
        }
    }
}
