package net.wellavik.planner.multi.onboarding;

/**
 * String resources of the onboarding screens. Where the screens name one text in several ways,
 * the names point at the same resource.
 */
public final class OnboardingStrings {
  // Dialog buttons
  public static final int accept = R.string.onboarding_accept;

  public static final int button_accept = R.string.onboarding_accept;

  public static final int confirmText = R.string.onboarding_accept;

  public static final int errorButton = R.string.onboarding_accept;

  public static final int button_cancel = R.string.onboarding_cancel;

  public static final int dismissText = R.string.onboarding_dialog_close;

  // Login link
  public static final int onboarding_btn_login = R.string.onboarding_btn_login;

  /**
   * Takes the login label as its argument.
   */
  public static final int login_question = R.string.onboarding_login_question;

  // Social sign-in
  public static final int facebookSignInLabel = R.string.onboarding_facebook_sign_in;

  public static final int googleSignInLabel = R.string.onboarding_google_sign_in;

  public static final int provider_facebook_hint = R.string.onboarding_provider_facebook_hint;

  public static final int provider_google_hint = R.string.onboarding_provider_google_hint;

  // Form errors
  public static final int error = R.string.error;

  public static final int emptyEmailError = R.string.onboarding_error_email_empty;

  public static final int form_error_noEmail_message = R.string.onboarding_error_email_empty;

  public static final int shortPasswordError = R.string.onboarding_error_password_short;

  public static final int form_error_shortPassword_message = R.string.onboarding_error_password_short;

  public static final int emailTakenError = R.string.onboarding_error_email_taken;

  public static final int form_error_emailTaken_message = R.string.onboarding_error_email_taken;

  public static final int form_error_emailWithSpaces_title = R.string.onboarding_error_email_with_spaces;

  /**
   * Takes the minimum length as its argument.
   */
  public static final int nameTooShortError = R.string.error_name_min_length;

  /**
   * Takes the minimum length as its argument.
   */
  public static final int error_min_length = R.string.onboarding_error_min_length;

  public static final int countryRequired = R.string.onboarding_error_country_required;

  public static final int townRequired = R.string.onboarding_error_town_required;

  public static final int dateRequired = R.string.onboarding_error_date_required;

  // Request errors
  public static final int connectionError_description = R.string.onboarding_error_no_internet;

  public static final int noInternetError = R.string.onboarding_error_no_internet;

  public static final int errorMessage = R.string.onboarding_error_generic;

  public static final int error_try_again = R.string.onboarding_error_generic;

  public static final int generic_error = R.string.onboarding_error_generic;

  public static final int unexpectedError = R.string.onboarding_error_generic;

  // Legal conditions and newsletter
  /**
   * HTML with "terms:" and "privacy:" links; takes the submit button's label as its argument.
   */
  public static final int legalText = R.string.onboarding_legal_text;

  public static final int legalTextWithLinks = R.string.onboarding_legal_text;

  public static final int form_legalConditions_text = R.string.onboarding_legal_text;

  public static final int legalAlertMessage = R.string.onboarding_legal_alert_message;

  public static final int legalAlertAccept = R.string.onboarding_legal_alert_accept;

  public static final int legalAlertCancel = R.string.onboarding_cancel;

  public static final int newsLetterDescription = R.string.onboarding_newsletter_description;

  // Location
  public static final int country_id = R.string.country_id;

  public static final int countryIdKey = R.string.country_id;

  public static final int cityTopLabel = R.string.onboarding_form_town_hint_variant;

  public static final int cityPlaceholder = R.string.onboarding_form_town_label_variant;

  public static final int cityFallbackLabel = R.string.onboarding_form_town_hint;

  // Sign-up steps
  public static final int next = R.string.onboarding_next;

  public static final int createAccount = R.string.onboarding_create_account;

  /**
   * Takes the current step and the number of steps as its arguments.
   */
  public static final int stepCounter = R.string.onboarding_step_counter;
}
