/*
 * Binds a layout with a FrameLayout root to five typed children: a MaterialButton, a bottom sheet
 * header, an image and two text views. bind looks them up in declaration order and stops at the
 * first id that finds nothing, throwing a NullPointerException that carries that id's resource
 * name. Otherwise it builds the binding with the root cast to FrameLayout.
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

public final class GuestListButtonBinding2 {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final BottomSheetHeaderView headerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public GuestListButtonBinding2(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull BottomSheetHeaderView headerView, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.button = button;
    this.headerView = headerView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static GuestListButtonBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerView;
      BottomSheetHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The title field is filled from the headlineText id and the subtitle field from
      // primaryText, so the field names and id names differ here.
      id = GuestlistViewIds.headlineText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = GuestlistViewIds.primaryText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root given to bind is not a FrameLayout, even
      // after all five children were found.
      return new GuestListButtonBinding2((FrameLayout) rootView, button, headerView, imageView,
          titleText, subtitleText);
    }
    // id is the one that failed. If only the image is absent, the message names the resource of
    // GuestlistViewIds.imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
