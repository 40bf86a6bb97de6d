package net.wellavik.libraries.lib_session.usecases.resetinstallandupdatedata

/**
 * Forgets install and update data; the next open counts as a fresh install.
 */
interface ResetInstallAndUpdateDataUseCase {
    operator fun invoke()
}
