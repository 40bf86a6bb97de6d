/*
 * Gives each view id of the onboarding layouts a camel-case constant, copied from one R.id entry;
 * the class has no methods, and lookups done with these constants use ids from the shown layouts
 * only. Ids are scoped by layout only in the grouping, since R.id is one flat namespace, so a
 * constant works under any root that contains a view with that id.
 */
package net.wellavik.planner.multi.onboarding;

/**
 * View ids of the onboarding layouts that the bindings look up, grouped by layout.
 */
public final class OnboardingViewIds {
  // onboarding_activity
  public static final int overlayView = R.id.overlay_view;

  public static final int homeView = R.id.home_view;

  public static final int frameContainer = R.id.frame_container;

  public static final int cardView = R.id.card_view;

  public static final int activityLoadingView = R.id.activity_loading_view;

  public static final int loginView = R.id.login_view;

  public static final int activityImageView = R.id.activity_image_view;

  /**
   * activityViewPager and stepperViewPager are separate ids, as are activityLoadingView and
   * stepperLoadingView; findViewById with the other layout's id under a given root finds nothing
   * and returns null.
   */
  public static final int activityViewPager = R.id.activity_view_pager;

  public static final int registerStep1View = R.id.register_step1_view;

  public static final int registerStep2View = R.id.register_step2_view;

  public static final int resetPasswordView = R.id.reset_password_view;

  public static final int signupStepsHomeView = R.id.signup_steps_home_view;

  public static final int activityTextView = R.id.activity_text_view;

  // onboarding_form
  public static final int button = R.id.button;

  /**
   * editText and secondEditText, like checkBox and secondCheckBox, are distinct ids, so swapping
   * them wires code to the other input of the form.
   */
  public static final int editText = R.id.edit_text;

  public static final int checkBox = R.id.check_box;

  public static final int formLayout = R.id.form_layout;

  public static final int titleView = R.id.title_view;

  public static final int divider = R.id.divider;

  public static final int secondCheckBox = R.id.second_check_box;

  public static final int contentLayout = R.id.content_layout;

  public static final int actionsLayout = R.id.actions_layout;

  public static final int secondEditText = R.id.second_edit_text;

  public static final int submitButton = R.id.submit_button;

  public static final int cancelButton = R.id.cancel_button;

  public static final int barrier = R.id.barrier;

  public static final int avatarImage = R.id.avatar_image;

  public static final int footerLayout = R.id.footer_layout;

  public static final int hintText = R.id.hint_text;

  public static final int errorText = R.id.error_text;

  /**
   * Also the text view of onboarding_item.
   */
  public static final int helperText = R.id.helper_text;

  // onboarding_item
  public static final int itemImageView = R.id.item_image_view;

  public static final int appCompatTextView = R.id.app_compat_text_view;

  public static final int linearLayout = R.id.linear_layout;

  // onboarding_stepper
  public static final int stepperImageView = R.id.stepper_image_view;

  public static final int connectionErrorView = R.id.connection_error_view;

  public static final int stepperLoadingView = R.id.stepper_loading_view;

  /**
   * This is the id of the stepper view inside the layout; OnboardingLayoutRes.onboarding_stepper
   * is a layout id and cannot be used for findViewById.
   */
  public static final int stepper = R.id.stepper;

  public static final int stepperTextView = R.id.stepper_text_view;

  public static final int stepperViewPager = R.id.stepper_view_pager;
}
