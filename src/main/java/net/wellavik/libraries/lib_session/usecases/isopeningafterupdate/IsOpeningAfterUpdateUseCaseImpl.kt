/*
 * Compares three stored timestamps. The result is true only when the update time equals the last
 * open time and differs from the install time. For example, update 500, open 500 and install 100
 * give true, while 500, 500 and 500 give false.
 */
package net.wellavik.libraries.lib_session.usecases.isopeningafterupdate

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class IsOpeningAfterUpdateUseCaseImpl(
    private val repository: SessionRepository
) : IsOpeningAfterUpdateUseCase {

    override fun invoke(): Boolean {
        val updated = repository.getAppUpdateTimestamp() ?: return false
        return updated == repository.getLastAppOpened() && updated != repository.getAppInstallTimestamp()
    }
}
