/*
 * Names layout resource ids so callers can inflate website cards, the vendor search dialog and its
 * rows, menu groups and items, and the expanded filter screens. Each constant is only an R.layout
 * id.
 */
package net.wellavik.launcher.presentation;

public final class LayoutIds {
  public static final int WEB_CREATED_LAYOUT = R.layout.hsc_website_created;

  public static final int WEB_CUSTOM_LAYOUT = R.layout.hsc_website_custom;

  public static final int WEB_EMPTY_LAYOUT = R.layout.hsc_website_empty;

  /**
   * The constant names carry the orientation: horizontal maps to card_images and vertical to
   * card_images_alt.
   */
  public static final int WEB_LAYOUT_HORIZONTAL_IMAGE = R.layout.card_images;

  public static final int WEB_LAYOUT_VERTICAL_IMAGE = R.layout.card_images_alt;

  public static final int dialogVendorSearch = R.layout.dialog_vendor_search;

  public static final int itemEmpty = R.layout.item_empty;

  /**
   * itemVendorSearch resolves to the legacy layout, item_vendor_search_legacy.
   */
  public static final int itemVendorSearch = R.layout.item_vendor_search_legacy;

  public static final int itemVendorSearchFooter = R.layout.item_vendor_search_footer;

  public static final int menuGroup = R.layout.menu_group;

  public static final int menuItem = R.layout.menu_item;

  /**
   * The expanded filters have separate activity and fragment layouts, so pick the one that matches
   * the host.
   */
  public static final int activityFiltersExpanded = R.layout.activity_filters_expanded;

  public static final int fragmentFiltersExpanded = R.layout.fragment_filters_expanded;

  public static final int itemFilterHeader = R.layout.item_filter_header;

  public static final int itemFilterLocation = R.layout.item_filter_location;

  public static final int itemFilterOption = R.layout.item_filter_option;

  public static final int itemFilterSuggestion = R.layout.item_filter_suggestion;

  private LayoutIds() {
  }
}
