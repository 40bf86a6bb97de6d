package net.wellavik.planner.multi.onboarding.presentation.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the onboarding part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createOnboardingPresentationModule(destinationActivity: Class<out Activity>, apiKey: String): Module {
    return module {
    }
}
