package net.wellavik.planner.multi.onboarding.presentation.activities.home.animations

/**
 * The screen edge a form leaves through when it is hidden.
 */
enum class AnimationDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
