package net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain

/**
 * Records that onboarding is done, once the user has signed in, signed up or chosen to register
 * later, so the splash opens the app directly from then on.
 */
interface DontShowOnboardingAgainUseCase {
    operator fun invoke()
}
