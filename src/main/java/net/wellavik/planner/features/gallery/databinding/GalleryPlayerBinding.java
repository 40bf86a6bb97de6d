/*
 * Binds a gallery player screen: a ConstraintLayout root holding an ExoPlayer PlayerView, a
 * loading ProgressBar and an overlay RelativeLayout, with the root itself exposed again as
 * contentLayout. inflate builds the tree from GalleryLayouts.galleryPlayerLayoutRes and adds it to
 * a parent if asked. It then passes the root to bind, which resolves each child by GalleryViewIds
 * and throws on the first one missing.
 */
package net.wellavik.planner.features.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import net.wellavik.planner.features.gallery.GalleryLayouts;
import net.wellavik.planner.features.gallery.GalleryViewIds;

public final class GalleryPlayerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind hands the cast root to both constructor parameters.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final PlayerView playerView;

  public GalleryPlayerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final PlayerView playerView, @NonNull final ProgressBar loadingIndicator,
      @NonNull final ConstraintLayout contentLayout, @NonNull final RelativeLayout overlayLayout) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.loadingIndicator = loadingIndicator;
    this.contentLayout = contentLayout;
    this.overlayLayout = overlayLayout;
  }

  @NonNull public static GalleryPlayerBinding bind(@NonNull final View rootView) {
    // Lookups run player view, loading indicator, overlay; the exception names the first missing
    // id in that order.
    int requiredId = GalleryViewIds.playerViewId;
    final PlayerView playerView = rootView.findViewById(requiredId);
    if (playerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
    } else {
      requiredId = GalleryViewIds.loadingIndicatorId;
      final ProgressBar loadingIndicator = rootView.findViewById(requiredId);
      if (loadingIndicator == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
      } else {
        // Casting here means a root that is not a ConstraintLayout throws ClassCastException after
        // the player and indicator are found but before the overlay is checked.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        requiredId = GalleryViewIds.overlayLayoutId;
        final RelativeLayout overlayLayout = rootView.findViewById(requiredId);
        if (overlayLayout == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
        } else {
          return new GalleryPlayerBinding(contentLayout, playerView, loadingIndicator, contentLayout, overlayLayout);
        }
      }
    }
  }

  @NonNull public static GalleryPlayerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only provides layout params during inflation; the root joins it through addView when
    // attachToParent is true.
    final View root = inflater.inflate(GalleryLayouts.galleryPlayerLayoutRes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull public ConstraintLayout getRootView() {
    return rootView;
  }
}
