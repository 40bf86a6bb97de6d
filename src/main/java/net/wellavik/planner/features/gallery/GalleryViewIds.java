package net.wellavik.planner.features.gallery;

import mx.com.wellavik.launcher.R;

/**
 * View ids of the gallery layouts that the bindings look up, grouped by layout.
 */
public final class GalleryViewIds {
  // gallery_item
  public static final int thumbnailImageId = R.id.gallery_item_thumbnail;

  public static final int titleTextId = R.id.gallery_item_title;

  public static final int subtitleTextId = R.id.gallery_item_subtitle;

  // gallery_player
  public static final int playerViewId = R.id.gallery_player_view;

  public static final int loadingIndicatorId = R.id.gallery_player_loading;

  public static final int overlayLayoutId = R.id.gallery_player_overlay;
}
