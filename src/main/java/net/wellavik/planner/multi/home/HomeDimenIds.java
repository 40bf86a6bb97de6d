/*
 * Names the home module's dimension resource ids. Each value is an id to be resolved to a size,
 * not a size itself.
 */
package net.wellavik.planner.multi.home;

/**
 * Spacings of the home cards' lists.
 */
public final class HomeDimenIds {
  public static final int guestintriPadding = R.dimen.home_guestintri_padding;

  public static final int itemSpacing = R.dimen.home_item_spacing;

  public static final int list_item_spacing = R.dimen.home_list_item_spacing;

  public static final int vendorSpacing = R.dimen.home_vendor_spacing;
}
