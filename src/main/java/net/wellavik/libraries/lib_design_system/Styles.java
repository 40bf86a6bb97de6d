package net.wellavik.libraries.lib_design_system;

public final class Styles {
  /**
   * Style of the clickable action part of a text.
   */
  public static final int actionText = R.style.GPActionText;
}
