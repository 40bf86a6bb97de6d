/*
 * Gives other code the ids of this module's drawables, each named as its resource; resolve one
 * with ContextCompat.getDrawable.
 */
package net.wellavik.planner.ui;

public final class DrawableIds {
  public static final int ic_check_card_on = R.drawable.ic_check_card_on;

  public static final int ic_check_off = R.drawable.ic_check_off;

  public static final int ic_check_on = R.drawable.ic_check_on;

  public static final int ic_square_check_off = R.drawable.ic_square_check_off;

  public static final int ic_square_check_on = R.drawable.ic_square_check_on;
}
