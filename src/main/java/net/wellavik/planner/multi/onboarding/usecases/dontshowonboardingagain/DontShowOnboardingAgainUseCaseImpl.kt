package net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain

import android.content.SharedPreferences

/**
 * Writes the flag the splash reads (TutorialStatus, "TutorialActivity$Show" in the default
 * preferences): true means onboarding is done.
 */
class DontShowOnboardingAgainUseCaseImpl(
    private val sharedPreferences: SharedPreferences
) : DontShowOnboardingAgainUseCase {

    override fun invoke() {
        sharedPreferences.edit().putBoolean("TutorialActivity\$Show", true).apply()
    }
}
