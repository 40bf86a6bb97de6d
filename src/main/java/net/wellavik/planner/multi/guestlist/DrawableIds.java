/*
 * Exposes the close navigation icon and the snackbar success icon ids.
 */
package net.wellavik.planner.multi.guestlist;

public final class DrawableIds {
  public static final int navigationIcon = R.drawable.ic_close;
  public static final int successIcon = R.drawable.ic_snackbar_success;
}
