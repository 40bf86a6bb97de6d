package net.wellavik.libraries.lib_design_system;

public final class Styleable {
  /**
   * Attributes of FilterBarItemView; FilterBarItemView_checked indexes into FilterBarItemView.
   */
  public static final int[] FilterBarItemView = R.styleable.FilterBarItemView;

  public static final int FilterBarItemView_checked = R.styleable.FilterBarItemView_checked;
}
