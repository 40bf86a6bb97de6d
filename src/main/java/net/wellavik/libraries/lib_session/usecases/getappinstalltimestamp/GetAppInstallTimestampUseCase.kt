package net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp

/**
 * When the app was installed, or null before the first recorded open.
 */
interface GetAppInstallTimestampUseCase {
    operator fun invoke(): Long?
}
