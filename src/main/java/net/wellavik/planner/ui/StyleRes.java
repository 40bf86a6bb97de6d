/*
 * Gives other code the ids of this module's styles, named without the Ui prefix and in lower camel
 * case.
 */
package net.wellavik.planner.ui;

public final class StyleRes {
  public static final int bottomSheetDialogTheme = R.style.UiBottomSheetDialogTheme;

  public static final int dateHeader = R.style.UiDateHeader;
}
