package net.wellavik.planner.multi.home;

/**
 * Attributes of the home's basic banner (HomeScreenBasicBanner): its text and icon.
 */
public final class HomeStyleable {
  public static final int[] BasicBanner = R.styleable.HomeScreenBasicBanner;

  public static final int BasicBannerText = R.styleable.HomeScreenBasicBanner_bannerText;

  public static final int BasicBannerIcon = R.styleable.HomeScreenBasicBanner_bannerIcon;
}
