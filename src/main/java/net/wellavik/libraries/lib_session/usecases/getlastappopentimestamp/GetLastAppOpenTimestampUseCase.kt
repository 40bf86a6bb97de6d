package net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp

/**
 * When the app was last opened.
 */
interface GetLastAppOpenTimestampUseCase {
    operator fun invoke(): Long?
}
