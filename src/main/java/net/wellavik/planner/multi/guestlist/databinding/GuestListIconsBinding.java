/*
 * Binds a LinearLayout root to two ImageViews found by the firstIcon and secondIcon ids. bind
 * checks them in that order and reports the first missing one through a NullPointerException with
 * its resource name. Otherwise it builds the binding, and getRoot hands back the root object.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListIconsBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  public GuestListIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListIconsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.firstIcon;
      ImageView firstIcon = rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondIcon;
      ImageView secondIcon = rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      // The LinearLayout cast makes bind throw ClassCastException for any other root, even with
      // both icons present.
      return new GuestListIconsBinding((LinearLayout) rootView, firstIcon, secondIcon);
    }
    // If the first icon is missing, the second is never looked up, so the message names only one
    // id per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
