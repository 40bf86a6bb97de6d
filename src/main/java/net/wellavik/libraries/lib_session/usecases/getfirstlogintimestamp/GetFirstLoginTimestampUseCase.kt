package net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp

/**
 * When the user first logged in, or null when never.
 */
interface GetFirstLoginTimestampUseCase {
    operator fun invoke(): Long?
}
