/*
 * Binds a FrameLayout-rooted layout holding a material button, a bottom-sheet header, an image and
 * a title text, turning id lookups into final typed fields. Callers pass the inflated root to
 * bind, which checks the four children in order. It either returns a filled binding or throws an
 * exception that names the first absent id.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class GuestListDialogBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final BottomSheetHeaderView headerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  public GuestListDialogBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialButton button, @NonNull final BottomSheetHeaderView headerView,
      @NonNull final ImageView imageView, @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.headerView = headerView;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public static GuestListDialogBinding bind(@NonNull final View rootView) {
    // Set before every lookup so the error path reports exactly the id whose lookup returned null.
    int id;
    missingId: {
      id = GuestlistViewIds.dialogButtonId;
      MaterialButton button = (MaterialButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = GuestlistViewIds.bottomSheetHeaderId;
      // The header id is shared by several bindings in this package, so any layout bound here must
      // give its header that same id.
      BottomSheetHeaderView headerView = (BottomSheetHeaderView) rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.dialogImageId;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = GuestlistViewIds.titleTextId;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A root of any other class makes this cast throw ClassCastException, and only after all
      // four lookups have succeeded.
      return new GuestListDialogBinding((FrameLayout) rootView, button, headerView, imageView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
