/*
 * Names the guest list's style resource ids. Several names lead to one style, so any of the
 * aliases gives the same look.
 */
package net.wellavik.planner.multi.guestlist;

/**
 * The guest list's sheet and dialog themes and text appearances.
 */
public final class GuestStyles {
  /**
   * These six constants all resolve to one bottom sheet theme, so changing that style changes
   * every one of them.
   */
  public static final int BottomSheet = R.style.GuestListBottomSheetDialogTheme;
  public static final int BottomSheetDialogTheme = R.style.GuestListBottomSheetDialogTheme;
  public static final int BottomSheetWithListTheme = R.style.GuestListBottomSheetDialogTheme;
  public static final int CustomBottomSheetDialogTheme = R.style.GuestListBottomSheetDialogTheme;
  public static final int Theme_Guestlist_Sheet_Contacts = R.style.GuestListBottomSheetDialogTheme;
  public static final int bottomSheetDialogTheme = R.style.GuestListBottomSheetDialogTheme;
  /**
   * Both dialog names point at the same dialog style.
   */
  public static final int DefaultStyle = R.style.GuestDialogStyle;
  public static final int dialogTheme = R.style.GuestDialogStyle;
  public static final int captionTextAppearance = R.style.GuestListCaption;
}
