package net.wellavik.core.core_domain_review.usecases.isnewappupdate

/**
 * True when a version was stored and appVersion differs from it.
 */
interface IsNewAppUpdateUseCase {
    operator fun invoke(appVersion: String): Boolean
}
