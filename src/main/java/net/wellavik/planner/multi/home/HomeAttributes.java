package net.wellavik.planner.multi.home;

/**
 * Theme attributes that give the home views their default styles.
 */
public final class HomeAttributes {
  public static final int defaultCardStyle = R.attr.materialCardViewStyle;

  public static final int defaultToolbarStyle = R.attr.toolbarStyle;
}
