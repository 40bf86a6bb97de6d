package net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp

/**
 * Records the first login; later logins keep the first time.
 */
interface SetFirstLoginTimestampUseCase {
    operator fun invoke()
}
