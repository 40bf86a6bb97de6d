/*
 * Exposes four onboarding layout resource ids as public int constants, each under the same name as
 * its R.layout entry, with no methods or state.
 */
package net.wellavik.planner.multi.onboarding;

public final class OnboardingLayoutRes {
  public static final int onboarding_activity = R.layout.onboarding_activity;

  public static final int onboarding_form = R.layout.onboarding_form;

  public static final int onboarding_item = R.layout.onboarding_item;

  public static final int onboarding_stepper = R.layout.onboarding_stepper;
}
