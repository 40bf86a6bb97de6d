/*
 * Gives other code the ids of this module's color resources under shorter names: each field name
 * is the resource name without its ui_ prefix, in camel case. Each field is an R.color id, not a
 * color value, so callers resolve it through a Context, for example
 * ContextCompat.getColor(context, ColorIds.error).
 */
package net.wellavik.planner.ui;

public final class ColorIds {
  public static final int defaultBackground = R.color.ui_default_background;

  public static final int error = R.color.ui_error;

  public static final int hint = R.color.ui_hint;

  public static final int iconGrey = R.color.ui_icon_grey;

  public static final int primary = R.color.ui_primary;

  public static final int primaryVariant = R.color.ui_primary_variant;

  public static final int separatorDefault = R.color.ui_separator_default;

  public static final int separatorFocused = R.color.ui_separator_focused;

  public static final int surfaceVariant = R.color.ui_surface_variant;

  public static final int textPrimary = R.color.ui_text_primary;

  public static final int textSecondary = R.color.ui_text_secondary;

  public static final int white = R.color.ui_white;
}
