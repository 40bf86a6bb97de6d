/*
 * Two int values assigned in a static initializer rather than as compile-time constants.
 */
package net.wellavik.planner.multi.onboarding;

public final class OnboardingIdGroupH {
    public static final int firstResId;

    public static final int secondResId;

    static {
        firstResId = 2131951969;

        secondResId = 2131952463;
    }
}
