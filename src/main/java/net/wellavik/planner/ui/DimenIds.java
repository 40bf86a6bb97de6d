/*
 * Gives other code the ids of this module's dimension resources, each an R.dimen id to resolve
 * with Resources.getDimension or getDimensionPixelSize. The check_card fields keep the resource
 * name as it stands; the others drop the ui_ prefix and use camel case.
 */
package net.wellavik.planner.ui;

public final class DimenIds {
  public static final int cardElevation = R.dimen.ui_card_elevation;

  public static final int check_card_elevation = R.dimen.check_card_elevation;

  public static final int check_card_padding = R.dimen.check_card_padding;

  public static final int check_card_radius = R.dimen.check_card_radius;

  public static final int contentPadding = R.dimen.ui_content_padding;

  public static final int cornerRadius = R.dimen.ui_corner_radius;

  public static final int padding = R.dimen.ui_padding;

  public static final int separatorMarginTop = R.dimen.ui_separator_margin_top;
}
