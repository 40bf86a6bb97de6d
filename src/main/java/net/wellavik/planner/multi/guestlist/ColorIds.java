/*
 * Exposes the guest list's colour resource ids as constants of the package's R class. Several
 * names share one resource: broken, snackbarBackground, snackbarBackgroundColor and
 * snackbar_background all point at snackbar_background. successText, snackbarText,
 * snackbarTextColor and snackbar_text all point at snackbar_success_text, so changing that
 * resource changes every one of them.
 */
package net.wellavik.planner.multi.guestlist;

/**
 * The guest list's colours: a guest's card by attendance, and the snackbars.
 */
public final class ColorIds {
  public static final int ATTENDING = R.color.guestlist_attending;
  public static final int DECLINED = R.color.guestlist_declined;
  public static final int PENDING = R.color.guestlist_pending;
  public static final int broken = R.color.snackbar_background;
  public static final int errorText = R.color.snackbar_error_text;
  public static final int successText = R.color.snackbar_success_text;
  public static final int snackbarBackground = R.color.snackbar_background;
  public static final int snackbarBackgroundColor = R.color.snackbar_background;
  public static final int snackbar_background = R.color.snackbar_background;
  public static final int snackbarText = R.color.snackbar_success_text;
  public static final int snackbarTextColor = R.color.snackbar_success_text;
  public static final int snackbar_text = R.color.snackbar_success_text;
  /**
   * The only constant taken from the ui_ colours.
   */
  public static final int white = R.color.ui_white;
}
