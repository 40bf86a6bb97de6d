package net.wellavik.core.core_domain_review.usecases.isnewappinstall

/**
 * True on the first launch after installing, before any version has been stored.
 */
interface IsNewAppInstallUseCase {
    operator fun invoke(appVersion: String): Boolean
}
