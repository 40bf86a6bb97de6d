/*
 * Exposes colour resource ids from the generated R class as public static constants. Code outside
 * the resource class reads them through ColorRes.
 */
package net.wellavik.libraries.lib_design_system;

public final class ColorRes {
  /**
   * Colour resources of the design system, shared by its views and extensions.
   */
  public static final int actionText = R.color.gp_action_text;

  /**
   * These ints are resource ids, not colour values, so they must be resolved through a Context
   * before painting.
   */
  public static final int active = R.color.gp_active;

  public static final int current = R.color.gp_current;

  public static final int inactive = R.color.gp_inactive;

  public static final int inactiveText = R.color.gp_inactive_text;

  public static final int disabled = R.color.gp_disabled;

  /**
   * One alert colour for each banner alert type (neutral, warning and error), matching the three
   * icons in Drawables.
   */
  public static final int alertNeutral = R.color.gp_alert_neutral;

  public static final int alertWarning = R.color.gp_alert_warning;

  public static final int alertError = R.color.gp_alert_error;

  /**
   * The switch colours come as checked and unchecked pairs, one pair for the thumb and one for the
   * track.
   */
  public static final int switchThumbChecked = R.color.gp_switch_thumb_checked;

  public static final int switchThumbUnchecked = R.color.gp_switch_thumb_unchecked;

  public static final int switchTrackChecked = R.color.gp_switch_track_checked;

  public static final int switchTrackUnchecked = R.color.gp_switch_track_unchecked;
}
