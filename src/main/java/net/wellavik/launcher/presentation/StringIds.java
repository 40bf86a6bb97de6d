/*
 * Gathers string resource ids from R.string under the names the screens use, as public constants;
 * the private constructor keeps the class from being instantiated elsewhere.
 */
package net.wellavik.launcher.presentation;

public final class StringIds {
  /**
   * Each field only copies an R.string id, so a field's name need not match its resource: this one
   * points at hsc_website_copied.
   */
  public static final int STRING_COPIED = R.string.hsc_website_copied;

  public static final int STRING_COPY = R.string.copy;

  public static final int collapseAction = R.string.hsc_menu_collapse;

  public static final int days_suffix = R.string.hsc_days_suffix;

  public static final int expandAction = R.string.hsc_menu_expand;

  public static final int imageSourceMessage = R.string.hsc_image_source_message;

  public static final int imageSourceTitle = R.string.hsc_image_source_title;

  public static final int cameraOption = R.string.hsc_image_source_camera;

  public static final int galleryOption = R.string.hsc_image_source_gallery;

  /**
   * Shares the onboarding's default error text, so editing that resource changes it here too.
   */
  public static final int genericError = R.string.onboarding_error_default;

  public static final int hsc_today_big_day = R.string.hsc_today_big_day;

  public static final int imageUploadError = R.string.toast_error_uploader;

  public static final int locale_country = R.string.locale_country;

  public static final int locale_language = R.string.locale_language;

  public static final int rewardsButton = R.string.hsc_rewards_button;

  public static final int rewardsText = R.string.hsc_rewards_text;

  public static final int rewardsTitle = R.string.hsc_rewards_title;

  public static final int welcomeMessage = R.string.hsc_welcome;

  private StringIds() {
  }
}
