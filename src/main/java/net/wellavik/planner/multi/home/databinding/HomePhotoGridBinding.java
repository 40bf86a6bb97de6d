/*
 * Binds the four ShapeableImageView tiles of a photo grid whose root is a FrameLayout. There is no
 * inflate method, so bind must be given a view inflated elsewhere, and it returns a complete
 * instance or throws naming the first absent tile.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;

import net.wellavik.planner.multi.home.HomeIds;

public final class HomePhotoGridBinding {
  public final FrameLayout rootView;

  public final ShapeableImageView photoFour;

  public final ShapeableImageView photoOne;

  public final ShapeableImageView photoThree;

  public final ShapeableImageView photoTwo;

  public HomePhotoGridBinding(FrameLayout rootView, ShapeableImageView photoOne,
      ShapeableImageView photoTwo, ShapeableImageView photoThree,
      ShapeableImageView photoFour) {
    this.rootView = rootView;
    this.photoOne = photoOne;
    this.photoTwo = photoTwo;
    this.photoThree = photoThree;
    this.photoFour = photoFour;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each step assigns id before its lookup, so when a lookup returns null and breaks out, id
   * already holds that tile's id. Tiles are checked from one to four, and only the first absent
   * one is reported.
   */
  public static HomePhotoGridBinding bind(View rootView) {
    int id;
    missingId: {
      id = HomeIds.photoOne;
      ShapeableImageView photoOne = (ShapeableImageView) rootView.findViewById(id);
      if (photoOne == null) {
        break missingId;
      }

      id = HomeIds.photoTwo;
      ShapeableImageView photoTwo = (ShapeableImageView) rootView.findViewById(id);
      if (photoTwo == null) {
        break missingId;
      }

      id = HomeIds.photoThree;
      ShapeableImageView photoThree = (ShapeableImageView) rootView.findViewById(id);
      if (photoThree == null) {
        break missingId;
      }

      id = HomeIds.photoFour;
      ShapeableImageView photoFour = (ShapeableImageView) rootView.findViewById(id);
      if (photoFour == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four tiles were found.
      return new HomePhotoGridBinding((FrameLayout) rootView, photoOne, photoTwo, photoThree,
          photoFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
