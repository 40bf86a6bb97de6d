/*
 * Holds layout resource ids; CitySearchBinding.inflate inflates searchLayoutRes to build its view
 * tree.
 */
package net.wellavik.planner.features.city_search;

import androidx.annotation.LayoutRes;

public final class CitySearchLayouts {
  @LayoutRes
  public static final int cityItemLayoutRes = 2131558484;

  @LayoutRes
  public static final int searchLayoutRes = 2131558517;
}
