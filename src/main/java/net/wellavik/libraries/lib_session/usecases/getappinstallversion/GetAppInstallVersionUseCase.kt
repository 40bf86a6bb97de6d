package net.wellavik.libraries.lib_session.usecases.getappinstallversion

/**
 * The app version that was first installed, or null before the first recorded open.
 */
interface GetAppInstallVersionUseCase {
    operator fun invoke(): String?
}
