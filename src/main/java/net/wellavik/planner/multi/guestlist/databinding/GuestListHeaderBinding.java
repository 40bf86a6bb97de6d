/*
 * Binds a ConstraintLayout header made of an image, a linear layout, a title text and a plain
 * view, each found by id beneath the given root. bind fails fast: the first null lookup jumps past
 * the constructor to an exception naming that id, so no half-filled binding is ever returned.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListHeaderBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View view;

  public GuestListHeaderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView imageView, @NonNull final LinearLayout layout,
      @NonNull final TextView titleText, @NonNull final View view) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.titleText = titleText;
    this.view = view;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListHeaderBinding bind(@NonNull final View rootView) {
    // Reassigned before each findViewById so the error path knows which lookup failed.
    int id;
    missingId: {
      id = GuestlistViewIds.headerImageId;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerLayoutId;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerTitleId;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerDividerId;
      // Kept untyped, so whatever view carries the header divider id is accepted without a cast.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Because the root is cast last, a root of the wrong class is detected only after all four
      // children are found.
      return new GuestListHeaderBinding((ConstraintLayout) rootView, imageView, layout, titleText,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
