/*
 * One int assigned in a static initializer, so it is not a compile-time constant.
 */
package net.wellavik.planner.multi.onboarding;

public final class OnboardingIdGroupC {
    public static final int resId;

    static {
        resId = 2131165844;
    }
}
