/*
 * Binds a gallery item whose ConstraintLayout root also serves as the card container, with a
 * thumbnail ImageView and title and subtitle TextViews as required children. inflate builds the
 * tree from GalleryLayouts.galleryItemLayoutRes, adds it to a parent if asked, and calls bind.
 * bind looks the children up by GalleryViewIds and throws on the first one missing.
 */
package net.wellavik.planner.features.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.features.gallery.GalleryLayouts;
import net.wellavik.planner.features.gallery.GalleryViewIds;

public final class GalleryItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView titleText;

  public GalleryItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView thumbnailImage, @NonNull final ConstraintLayout cardLayout,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull public static GalleryItemBinding bind(@NonNull final View rootView) {
    // Lookup order is thumbnail, title, subtitle; the error names the first absent id in that
    // order.
    int requiredId = GalleryViewIds.thumbnailImageId;
    final ImageView thumbnailImage = rootView.findViewById(requiredId);
    if (thumbnailImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
    } else {
      // The root is cast between the thumbnail and title lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException only once a thumbnail was found, before the
      // title is checked.
      final ConstraintLayout cardLayout = (ConstraintLayout) rootView;
      requiredId = GalleryViewIds.titleTextId;
      final TextView titleText = rootView.findViewById(requiredId);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
      } else {
        requiredId = GalleryViewIds.subtitleTextId;
        final TextView subtitleText = rootView.findViewById(requiredId);
        if (subtitleText == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
        } else {
          return new GalleryItemBinding(cardLayout, thumbnailImage, cardLayout, titleText, subtitleText);
        }
      }
    }
  }

  @NonNull public static GalleryItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against parent with attach false applies layout params from the parent to the
    // root; addView below decides attachment.
    final View root = inflater.inflate(GalleryLayouts.galleryItemLayoutRes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
