package net.wellavik.launcher.presentation;

public final class PluralIds {
  /** The word after a count of days ("day" or "days"). */
  public static final int days = R.plurals.hsc_days;

  private PluralIds() {
  }
}
