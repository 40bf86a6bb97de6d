package net.wellavik.launcher.presentation;

public final class DimenIds {
  public static final int DIMEN_ITEM_SPACING = R.dimen.hsc_item_spacing;

  /** The indent of the dividers under the user menu's sub-items. */
  public static final int menuItemDivider = R.dimen.hsc_menu_item_divider;

  private DimenIds() {
  }
}
