package net.wellavik.planner.multi.onboarding;

public final class OnboardingColors {
  /**
   * The three names are one colour: the text of the legal conditions under the sign-up forms.
   */
  public static final int legalConditionsText = R.color.onboarding_legal_text;

  public static final int legalText = R.color.onboarding_legal_text;

  public static final int legalTextColor = R.color.onboarding_legal_text;
}
