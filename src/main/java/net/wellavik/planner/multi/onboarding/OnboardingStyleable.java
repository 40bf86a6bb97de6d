package net.wellavik.planner.multi.onboarding;

/**
 * mainOptionView is the attribute set passed to obtainStyledAttributes; the other fields are
 * indices into it.
 */
public final class OnboardingStyleable {
  public static final int[] mainOptionView = R.styleable.SignUpStepsMainOptionView;

  public static final int mainOptionViewIcon = R.styleable.SignUpStepsMainOptionView_icon;

  public static final int mainOptionViewMessage = R.styleable.SignUpStepsMainOptionView_message;

  public static final int mainOptionViewTitle = R.styleable.SignUpStepsMainOptionView_title;
}
