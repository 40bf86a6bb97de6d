package net.wellavik.core.core_domain_review.usecases.setappversion

/**
 * Stores the installed version, which later sessions compare against to detect an install or an update.
 */
interface SetAppVersionUseCase {
    fun setAppVersion(appVersion: String)
}
