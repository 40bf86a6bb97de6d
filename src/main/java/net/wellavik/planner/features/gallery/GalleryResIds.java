package net.wellavik.planner.features.gallery;

public final class GalleryResIds {
  /**
   * These are compile-time constants, so callers inline them and must be recompiled after a value
   * change.
   */
  public static final int galleryFirstRes = 2131099836;

  public static final int gallerySecondRes = 2131100152;
}
