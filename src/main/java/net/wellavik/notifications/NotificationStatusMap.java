package net.wellavik.notifications;

// Tablas de ordinal a rama usadas por los `when` sobre NotificationStatus.
public final class NotificationStatusMap {
  /**
   * Branch numbers: DEFAULT is 1, NO_INTERNET is 2, SUCCESSFUL is 3, and any other constant stays
   * 0. The tables are filled from ordinal() at class load, so reordering the constants keeps them
   * correct.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[NotificationView.NotificationStatus.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    NotificationView.NotificationStatus defaultStatus = NotificationView.NotificationStatus.DEFAULT;
    $EnumSwitchMapping$0[defaultStatus.ordinal()] = 1;
    NotificationView.NotificationStatus noInternet = NotificationView.NotificationStatus.NO_INTERNET;
    $EnumSwitchMapping$0[noInternet.ordinal()] = 2;
    NotificationView.NotificationStatus successful = NotificationView.NotificationStatus.SUCCESSFUL;
    $EnumSwitchMapping$0[successful.ordinal()] = 3;
    // The second table repeats the first mapping exactly.
    $EnumSwitchMapping$1 = new int[NotificationView.NotificationStatus.values().length];
    $EnumSwitchMapping$1[defaultStatus.ordinal()] = 1;
    $EnumSwitchMapping$1[noInternet.ordinal()] = 2;
    $EnumSwitchMapping$1[successful.ordinal()] = 3;
  }
}
