/*
 * Names the home module's drawable resource ids, so code can use these names instead of
 * R.drawable.
 */
package net.wellavik.planner.multi.home;

/**
 * Pictures of the home screen and its cards.
 */
public final class DrawableResources {
  /**
   * A separate resource from defaultAvatar; each name points at its own drawable.
   */
  public static final int avatarPlaceholderIcon = R.drawable.home_avatar_placeholder_icon;

  public static final int defaultAvatar = R.drawable.home_default_avatar;

  public static final int ic_budget = R.drawable.home_ic_budget;

  public static final int ic_checklist = R.drawable.home_ic_checklist;

  public static final int ic_guest_list = R.drawable.home_ic_guest_list;

  public static final int ic_tool_default = R.drawable.home_ic_tool_default;

  public static final int ic_vendor = R.drawable.home_ic_vendor;

  public static final int placeholder = R.drawable.home_placeholder;

  public static final int venueIcon = R.drawable.home_venue_icon;
}
