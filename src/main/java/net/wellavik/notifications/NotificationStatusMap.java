/*
 * Two identical int tables indexed by NotificationBanner.BannerType ordinal, filled once in the
 * static block: DEFAULT maps to 1, NO_INTERNET to 2 and SUCCESSFUL to 3.
 */
package net.wellavik.notifications;

// Tablas de ordinal a rama usadas por los `when` sobre NotificationBanner.BannerType.
public final class NotificationStatusMap {
  public static final int[] $EnumSwitchMapping$0 = new int[NotificationBanner.BannerType.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    NotificationBanner.BannerType defaultStatus = NotificationBanner.BannerType.DEFAULT;
    $EnumSwitchMapping$0[defaultStatus.ordinal()] = 1;
    NotificationBanner.BannerType noInternet = NotificationBanner.BannerType.NO_INTERNET;
    $EnumSwitchMapping$0[noInternet.ordinal()] = 2;
    NotificationBanner.BannerType successful = NotificationBanner.BannerType.SUCCESSFUL;
    $EnumSwitchMapping$0[successful.ordinal()] = 3;
    // The second table is sized from values() again and filled with the same numbers, so any
    // constant not listed here reads 0 in both.
    $EnumSwitchMapping$1 = new int[NotificationBanner.BannerType.values().length];
    $EnumSwitchMapping$1[defaultStatus.ordinal()] = 1;
    $EnumSwitchMapping$1[noInternet.ordinal()] = 2;
    $EnumSwitchMapping$1[successful.ordinal()] = 3;
  }
}
