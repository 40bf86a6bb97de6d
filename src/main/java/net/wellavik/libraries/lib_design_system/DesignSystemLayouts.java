/*
 * Exposes layout resource ids from the generated R class as public static constants for the
 * bindings to inflate.
 */
package net.wellavik.libraries.lib_design_system;

public final class DesignSystemLayouts {
  /**
   * Layouts inflated by the design system's bindings and tab helpers.
   */
  public static final int cardLayoutRes = R.layout.card;

  public static final int itemRowLayoutRes = R.layout.item_row;

  public static final int screenHeaderLayoutRes = R.layout.screen_header;

  public static final int gpTab = R.layout.gp_tab;

  /**
   * The two stepper layouts are inflated straight into a parent, while gpToast and gpToggleItem
   * have their own FrameLayout root.
   */
  public static final int gpStepperCircle = R.layout.gp_stepper_circle;

  public static final int gpStepperSeparator = R.layout.gp_stepper_separator;

  public static final int gpToast = R.layout.gp_toast;

  public static final int gpToggleItem = R.layout.gp_toggle_item;
}
