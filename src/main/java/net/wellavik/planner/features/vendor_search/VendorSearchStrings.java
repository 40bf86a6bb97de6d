/*
 * Resource ids of the vendor search's texts, kept as constants so callers name them through one
 * class.
 */
package net.wellavik.planner.features.vendor_search;

import mx.com.wellavik.launcher.R;

public final class VendorSearchStrings {
  public static final int TITLE = R.string.vendor_search_category_title;
  public static final int INFO_TEXT = R.string.vendor_search_info;
  public static final int HIRED = R.string.vendor_search_hired;
  /**
   * checkedDescription points at the mark-hired text and uncheckedDescription at the unmark-hired
   * one.
   */
  public static final int checkedDescription = R.string.vendor_search_mark_hired;
  public static final int uncheckedDescription = R.string.vendor_search_unmark_hired;
  public static final int loadingAnnouncement = R.string.vendor_search_loading;
  public static final int formAnnouncement = R.string.vendor_search_form;
}
