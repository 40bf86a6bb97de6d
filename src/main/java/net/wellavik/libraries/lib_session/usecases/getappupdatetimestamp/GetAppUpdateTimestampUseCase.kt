package net.wellavik.libraries.lib_session.usecases.getappupdatetimestamp

/**
 * When the app was last installed or updated to a new version.
 */
interface GetAppUpdateTimestampUseCase {
    operator fun invoke(): Long?
}
