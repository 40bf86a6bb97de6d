/*
 * Names the home module's colour resource ids. Each value is an id that callers resolve to a
 * colour, not a colour itself.
 */
package net.wellavik.planner.multi.home;

/**
 * Colours of the home screen and its sheets.
 */
public final class ColorResources {
  public static final int actionTextColor = R.color.home_action_text_color;

  public static final int avatarDefaultBackground = R.color.home_avatar_default_background;

  public static final int avatarPlaceholderColor = R.color.home_avatar_placeholder_color;

  public static final int darkColor = R.color.home_dark_color;

  public static final int dateTextColor = R.color.home_date_text_color;

  public static final int hintTextColor = R.color.home_hint_text_color;

  public static final int lightColor = R.color.home_light_color;

  public static final int taskDateDefault = R.color.home_task_date_default;

  /**
   * The alternative to taskDateDefault for a task date that has expired.
   */
  public static final int taskDateExpired = R.color.home_task_date_expired;

  public static final int valueTextColor = R.color.home_value_text_color;

  public static final int venueTextColor = R.color.home_venue_text_color;
}
