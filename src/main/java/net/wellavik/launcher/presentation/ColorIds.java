/*
 * Names color resource ids under short names; each constant is only an R.color id, which the
 * caller must resolve to an actual color.
 */
package net.wellavik.launcher.presentation;

public final class ColorIds {
  public static final int COLOR_COPIED_BACKGROUND = R.color.hsc_copied_background;

  public static final int COLOR_COPY_BACKGROUND = R.color.hsc_copy_background;

  public static final int avatarPlaceholder = R.color.hsc_avatar_placeholder;

  /**
   * backgroundColor and textColor both point at guest layer resources, despite their generic
   * names.
   */
  public static final int backgroundColor = R.color.hsc_guest_layer_background;

  public static final int summaryHighlight = R.color.hsc_summary_highlight;

  public static final int textColor = R.color.hsc_guest_layer_text;

  public static final int optionText = R.color.vendors_option_text;

  private ColorIds() {
  }
}
