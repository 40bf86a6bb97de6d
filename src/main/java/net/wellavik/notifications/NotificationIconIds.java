/*
 * Holds three fixed integer resource ids as public static constants.
 */
package net.wellavik.notifications;

public final class NotificationIconIds {
  public static final int firstIconRes = 2131165488;

  public static final int secondIconRes = 2131165489;

  public static final int thirdIconRes = 2131165490;
}
