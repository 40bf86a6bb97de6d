package net.wellavik.libraries.lib_design_system;

public final class StyleAttrs {
  /**
   * Attributes read from an action text style; the two indices point into actionTextStyle.
   */
  public static final int[] actionTextStyle = R.styleable.GPActionTextStyle;

  public static final int actionTextStyleFont = R.styleable.GPActionTextStyle_android_fontFamily;

  public static final int actionTextStyleTextSize = R.styleable.GPActionTextStyle_android_textSize;
}
