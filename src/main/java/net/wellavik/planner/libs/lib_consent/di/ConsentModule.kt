/*
 * Builds a Koin module holding one shared ConsentManager, created from the CDN location, domain id
 * and language passed to this function.
 */
package net.wellavik.planner.libs.lib_consent.di

import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.dsl.bind
import org.koin.dsl.module

fun createConsentModule(
    cdnLocation: String,
    domainId: String,
    language: String
) = module {
    // single creates the manager once, on first request, and bind lets anything injecting
    // ConsentController receive that same instance.
    single {
        ConsentManager(
            cdnLocation,
            domainId,
            language
        )
    } bind ConsentController::class
}
