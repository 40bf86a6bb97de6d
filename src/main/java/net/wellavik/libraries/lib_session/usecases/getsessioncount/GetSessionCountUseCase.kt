package net.wellavik.libraries.lib_session.usecases.getsessioncount

/**
 * How many sessions have been counted.
 */
interface GetSessionCountUseCase {
    operator fun invoke(): Long
}
