/*
 * Lists the onboarding screens; password reset and registration each have two steps.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

enum class OnboardingView {
    LOGIN_VIEW,
    RESET_PASSWORD_VIEW_STEP_1,
    RESET_PASSWORD_VIEW_STEP_2,
    REGISTER_VIEW_STEP_1,
    REGISTER_VIEW_STEP_2,
}
