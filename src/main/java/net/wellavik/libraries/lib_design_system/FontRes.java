package net.wellavik.libraries.lib_design_system;

public final class FontRes {
  /**
   * Font resources: regular text and emphasized (selected) text.
   */
  public static final int regular = R.font.proximanovaregular;

  public static final int emphasized = R.font.proximanovabold;
}
