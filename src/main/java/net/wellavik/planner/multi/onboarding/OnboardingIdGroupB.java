/*
 * Holds three int values assigned once in a static initializer, so they are read at runtime rather
 * than inlined into callers.
 */
package net.wellavik.planner.multi.onboarding;

public final class OnboardingIdGroupB {
    public static final int firstResId;

    public static final int secondResId;

    public static final int thirdResId;

    static {
        firstResId = 2131099751;

        secondResId = 2131099765;

        thirdResId = 2131099774;
    }
}
