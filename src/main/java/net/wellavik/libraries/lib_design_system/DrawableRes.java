package net.wellavik.libraries.lib_design_system;

public final class DrawableRes {
  /**
   * Background shared by the filter bar items; the items tint it by state.
   */
  public static final int filterBarItemBackground = R.drawable.gp_filter_bar_item_background;
}
