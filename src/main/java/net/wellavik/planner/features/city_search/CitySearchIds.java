/*
 * Exposes the city search view ids as Java constants for code that looks the views up by id.
 */
package net.wellavik.planner.features.city_search;

import mx.com.wellavik.launcher.R;

public final class CitySearchIds {
  /**
   * View ids of the city search layout (CitySearchBinding) and of its city rows.
   */
  public static final int primaryButtonId = R.id.city_search_close;

  public static final int secondaryButtonId = R.id.city_search_retry;

  public static final int dividerId = R.id.city_search_divider;

  public static final int searchInputId = R.id.city_search_input;

  public static final int resultsListId = R.id.city_search_results;

  public static final int loadingIndicatorId = R.id.city_search_loading;

  public static final int emptyViewId = R.id.city_search_empty;

  public static final int messageTextId = R.id.city_search_message;

  /**
   * Looked up in each city row, together with cityRegionId, by CitiesAdapter's view holder.
   */
  public static final int cityNameId = R.id.city_name;

  public static final int cityRegionId = R.id.city_region;
}
