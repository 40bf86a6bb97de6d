/*
 * Binds a ConstraintLayout root to an icon ImageView, a LinearLayout container and a label
 * TextView. bind looks them up by the iconView, container and primaryText ids in that order and
 * returns the binding when all three resolve. Otherwise it throws a NullPointerException naming
 * the first id with no view. getRoot returns the same ConstraintLayout that was passed in.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListItemBinding2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView labelText;

  public GuestListItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout container, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.container = container;
    this.labelText = labelText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListItemBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = GuestlistViewIds.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // labelText comes from the primaryText id, which other bindings here also use. If the view
      // under that id is not a TextView, the assignment throws ClassCastException.
      id = GuestlistViewIds.primaryText;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      return new GuestListItemBinding2((ConstraintLayout) rootView, iconView, container, labelText);
    }
    // id holds the failing id. A missing container, for example, yields the resource name of
    // GuestlistViewIds.container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
