/*
 * Exposes the gallery's item and player layouts as Java constants, marked as layout resources.
 */
package net.wellavik.planner.features.gallery;

import androidx.annotation.LayoutRes;

import mx.com.wellavik.launcher.R;

/**
 * Layouts of the gallery's bindings.
 */
public final class GalleryLayouts {
  @LayoutRes
  public static final int galleryItemLayoutRes = R.layout.gallery_item;

  @LayoutRes
  public static final int galleryPlayerLayoutRes = R.layout.gallery_player;
}
