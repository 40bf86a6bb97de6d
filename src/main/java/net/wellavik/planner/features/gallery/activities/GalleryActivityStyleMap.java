package net.wellavik.planner.features.gallery.activities;

// Tablas de ordinal a rama usadas por los `when` sobre GalleryScreenFlavor.
public final class GalleryActivityStyleMap {
  /**
   * Only ADVANCED gets branch 1. Every other flavor keeps 0 and takes the default branch. Both
   * tables match.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[GalleryActivity.GalleryScreenFlavor.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    GalleryActivity.GalleryScreenFlavor advanced = GalleryActivity.GalleryScreenFlavor.ADVANCED;
    $EnumSwitchMapping$0[advanced.ordinal()] = 1;
    $EnumSwitchMapping$1 = new int[GalleryActivity.GalleryScreenFlavor.values().length];
    $EnumSwitchMapping$1[advanced.ordinal()] = 1;
  }
}
