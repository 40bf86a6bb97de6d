/*
 * Gives the home module's R.style IDs field names, each copying one value. Going by the style
 * names, two are dialog themes and the other five are text appearances.
 */
package net.wellavik.planner.multi.home;

/**
 * Text appearances and sheet themes of the home dialogs and toolbar.
 */
public final class StyleResources {
  public static final int actionTextAppearance = R.style.Home_ActionTextAppearance;

  public static final int bottomSheetDialogTheme = R.style.Home_BottomSheetDialogTheme;

  public static final int dateTextAppearance = R.style.Home_DateTextAppearance;

  public static final int dialogTheme = R.style.Home_DialogTheme;

  public static final int hintTextAppearance = R.style.Home_HintTextAppearance;

  public static final int valueTextAppearance = R.style.Home_ValueTextAppearance;

  public static final int venueTextAppearance = R.style.Home_VenueTextAppearance;
}
