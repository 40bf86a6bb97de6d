/*
 * Exposes the drawable ids of the three alert icons as public constants, one per alert type.
 */
package net.wellavik.libraries.lib_design_system;

public final class Drawables {
  /**
   * Icons of the banner alert types.
   */
  public static final int icAlertNeutral = R.drawable.gp_ic_alert_neutral;

  public static final int icAlertWarning = R.drawable.gp_ic_alert_warning;

  public static final int icAlertError = R.drawable.gp_ic_alert_error;
}
