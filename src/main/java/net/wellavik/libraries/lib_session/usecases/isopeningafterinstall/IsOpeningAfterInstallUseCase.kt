package net.wellavik.libraries.lib_session.usecases.isopeningafterinstall

/**
 * True in the first session after installing: the install was recorded by the current open.
 */
interface IsOpeningAfterInstallUseCase {
    operator fun invoke(): Boolean
}
