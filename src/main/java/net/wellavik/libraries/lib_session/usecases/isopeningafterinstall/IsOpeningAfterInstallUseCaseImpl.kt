package net.wellavik.libraries.lib_session.usecases.isopeningafterinstall

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class IsOpeningAfterInstallUseCaseImpl(
    private val repository: SessionRepository
) : IsOpeningAfterInstallUseCase {

    override fun invoke(): Boolean {
        // recordAppOpen stores the install time and the open time from one timestamp.
        val installed = repository.getAppInstallTimestamp() ?: return false
        return installed == repository.getLastAppOpened()
    }
}
