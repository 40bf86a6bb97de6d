/*
 * Hands the reset straight to SessionRepository.resetInstallAndUpdateData with no checks, so every
 * call resets whatever is stored.
 */
package net.wellavik.libraries.lib_session.usecases.resetinstallandupdatedata

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class ResetInstallAndUpdateDataUseCaseImpl(
    private val repository: SessionRepository
) : ResetInstallAndUpdateDataUseCase {

    override fun invoke() {
        repository.resetInstallAndUpdateData()
    }
}
