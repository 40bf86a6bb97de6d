package net.wellavik.planner.features.vendor_search;

import mx.com.wellavik.launcher.R;

/**
 * Drawables of the vendor search; the hired icon's tag holds the drawable shown, checkedTag when
 * the vendor is marked hired.
 */
public final class VendorSearchIds {
  public static final int DIVIDER_DRAWABLE = R.drawable.vendor_search_divider;
  public static final int ICON_ACTION_CLOSE = R.drawable.vendor_search_hired;
  public static final int ICON_ACTION_SEARCH = R.drawable.vendor_search_not_hired;
  public static final int checkedTag = ICON_ACTION_CLOSE;
}
