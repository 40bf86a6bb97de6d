/*
 * Exposes the cover placeholder drawable's resource id under a short name.
 */
package net.wellavik.launcher.presentation;

public final class DrawableIds {
  public static final int coverPlaceholder = R.drawable.hsc_cover_placeholder;

  private DrawableIds() {
  }
}
