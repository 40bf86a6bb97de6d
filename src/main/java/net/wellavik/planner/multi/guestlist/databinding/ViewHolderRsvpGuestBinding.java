/*
 * Wraps a guest row of the RSVP list under a ConstraintLayout: name and email TextViews, a
 * CheckView and a bottom separator View. inflate inflates without attaching, adds the root to
 * parent when attachToParent is true, and returns bind's result. bind looks up rsvp_guest_name,
 * rsvp_guest_email, rsvp_guest_check and rsvp_guest_separator in that order. The first one not
 * found ends the search and its name goes into a NullPointerException; a complete set yields the
 * binding.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import net.wellavik.planner.ui.views.check.CheckView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for a guest of the RSVP request: name, email (or its absence), pick and separator.
 */
public final class ViewHolderRsvpGuestBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final CheckView ivCheck;

  /**
   * Held as plain View, so any view type with the id rsvp_guest_separator passes the lookup.
   */
  @NonNull
  public final View bottomSeparator;

  private ViewHolderRsvpGuestBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName, @NonNull TextView tvEmail, @NonNull CheckView ivCheck, @NonNull View bottomSeparator) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvEmail = tvEmail;
    this.ivCheck = ivCheck;
    this.bottomSeparator = bottomSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderRsvpGuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_rsvp_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderRsvpGuestBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.rsvp_guest_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.rsvp_guest_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.rsvp_guest_check;
      // findViewById is generic, so the result is cast to CheckView on assignment; a view of
      // another type with this id throws ClassCastException rather than the missing-view error.
      CheckView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.rsvp_guest_separator;
      View bottomSeparator = rootView.findViewById(id);
      if (bottomSeparator == null) {
        break missingId;
      }

      return new ViewHolderRsvpGuestBinding((ConstraintLayout) rootView, tvName, tvEmail, ivCheck, bottomSeparator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
