package net.wellavik.planner.multi.onboarding.presentation.di

import android.app.Activity
import androidx.preference.PreferenceManager
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.InMemoryOnboardingCookieStore
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeActions
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain.DontShowOnboardingAgainUseCase
import net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain.DontShowOnboardingAgainUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module of the onboarding part: what its screens inject. destinationActivity is the screen
 * opened after login, registration or "register later"; apiKey is the user agent the sign-in
 * requests carry. The use cases, the sign-in managers, tracking, consent and the feature flags come
 * from their own modules.
 */
fun createOnboardingPresentationModule(destinationActivity: Class<out Activity>, apiKey: String): Module {
    return module {
        single(named("onboardingDestinationActivity")) { destinationActivity }

        // One store for the app: the main screen reads the session the onboarding opened.
        single { InMemoryOnboardingCookieStore() } bind OnboardingCookieStore::class

        factory {
            DontShowOnboardingAgainUseCaseImpl(PreferenceManager.getDefaultSharedPreferences(androidContext()))
        } bind DontShowOnboardingAgainUseCase::class

        // The sign-in managers are bound to the screen's activity, so the screen passes them.
        viewModel { (facebookManager: FacebookAuthManager, googleManager: GoogleAuthManager) ->
            OnboardingHomeViewModel(
                facebookManager = facebookManager,
                googleManager = googleManager,
                authenticateUserUC = get(),
                recoverPassUC = get(),
                validateEmailUC = get(),
                getRoleListUC = get(),
                getCountryListUC = get(),
                validateUserRegistrationUC = get(),
                registerUserUC = get(),
                dontShowOnboardingAgainUC = get(),
                clientId = apiKey,
                analyticsUtils = get(),
                consentManager = get(),
                flagSystemManager = get()
            )
        } bind OnboardingHomeActions::class
    }
}
