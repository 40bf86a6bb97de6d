/*
 * A single int assigned in a static initializer and read at runtime.
 */
package net.wellavik.planner.multi.onboarding;

public final class OnboardingLayoutIds {
    public static final int layoutResId;

    static {
        layoutResId = 2130969337;
    }
}
