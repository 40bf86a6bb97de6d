/*
 * Holds the R.plurals IDs for days, hours, minutes and seconds, whose wording is chosen by a
 * quantity.
 */
package net.wellavik.planner.multi.home;

/**
 * Countdown unit labels.
 */
public final class HomePlurals {
  public static final int days = R.plurals.home_countdown_days;

  public static final int hours = R.plurals.home_countdown_hours;

  public static final int minutes = R.plurals.home_countdown_minutes;

  public static final int seconds = R.plurals.home_countdown_seconds;
}
