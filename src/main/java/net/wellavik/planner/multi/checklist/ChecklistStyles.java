/*
 * Re-exposes three R.style ids; dialogStyle and dialogTheme both hold ChecklistDialogTheme, so
 * either name gives the same style.
 */
package net.wellavik.planner.multi.checklist;

/**
 * Dialog styles of the checklist.
 */
public final class ChecklistStyles {
  public static final int dialogStyle = R.style.ChecklistDialogTheme;

  public static final int dialogTheme = R.style.ChecklistDialogTheme;

  public static final int statusFilterBottomSheet = R.style.BOTTOM_SHEET_STYLE;
}
