package net.wellavik.libraries.lib_session.usecases.isopeningafterupdate

/**
 * True in the first session after an update to a new version (not after a fresh install).
 */
interface IsOpeningAfterUpdateUseCase {
    operator fun invoke(): Boolean
}
