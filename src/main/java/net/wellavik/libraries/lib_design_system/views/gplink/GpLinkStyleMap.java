/*
 * Two identical int tables indexed by GpLinkStyle ordinal: NORMAL maps to 1, DESTRUCTIVE to 2, and
 * any other constant keeps the array default 0, so $EnumSwitchMapping$0[DESTRUCTIVE.ordinal()]
 * reads 2.
 */
package net.wellavik.libraries.lib_design_system.views.gplink;

// Tablas de ordinal a rama usadas por los `when` sobre GpLinkStyle.
public final class GpLinkStyleMap {
  public static final int[] $EnumSwitchMapping$0 = new int[GpLinkStyle.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    GpLinkStyle normal = GpLinkStyle.NORMAL;
    $EnumSwitchMapping$0[normal.ordinal()] = 1;
    GpLinkStyle destructive = GpLinkStyle.DESTRUCTIVE;
    $EnumSwitchMapping$0[destructive.ordinal()] = 2;
    $EnumSwitchMapping$1 = new int[GpLinkStyle.values().length];
    $EnumSwitchMapping$1[normal.ordinal()] = 1;
    $EnumSwitchMapping$1[destructive.ordinal()] = 2;
  }
}
