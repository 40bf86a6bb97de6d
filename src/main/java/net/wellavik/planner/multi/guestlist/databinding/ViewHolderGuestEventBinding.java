/*
 * Wraps one event entry, an ImageView icon and two TextViews under a LinearLayout root, giving a
 * view holder typed access to all three. inflate inflates without attaching so the layout root
 * comes back, adds it to parent when asked, and calls bind. bind resolves guest_event_icon,
 * guest_event_title and guest_event_subtitle in that order. It reuses one id variable so the error
 * names the first absent view, and builds the binding only after all three are found.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for an event of the events row: its icon, title and guest count.
 */
public final class ViewHolderGuestEventBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHolderGuestEventIcon;

  @NonNull
  public final TextView tvHolderGuestEventTitle;

  @NonNull
  public final TextView tvHolderGuestEventSubtitle;

  private ViewHolderGuestEventBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHolderGuestEventIcon, @NonNull TextView tvHolderGuestEventTitle, @NonNull TextView tvHolderGuestEventSubtitle) {
    this.rootView = rootView;
    this.ivHolderGuestEventIcon = ivHolderGuestEventIcon;
    this.tvHolderGuestEventTitle = tvHolderGuestEventTitle;
    this.tvHolderGuestEventSubtitle = tvHolderGuestEventSubtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderGuestEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters from parent
    // while staying detached; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.view_holder_guest_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderGuestEventBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.guest_event_icon;
      ImageView ivHolderGuestEventIcon = rootView.findViewById(id);
      if (ivHolderGuestEventIcon == null) {
        break missingId;
      }

      id = R.id.guest_event_title;
      TextView tvHolderGuestEventTitle = rootView.findViewById(id);
      if (tvHolderGuestEventTitle == null) {
        break missingId;
      }

      id = R.id.guest_event_subtitle;
      TextView tvHolderGuestEventSubtitle = rootView.findViewById(id);
      if (tvHolderGuestEventSubtitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so each field is non-null, matching its
      // @NonNull annotation.
      return new ViewHolderGuestEventBinding((LinearLayout) rootView, ivHolderGuestEventIcon, tvHolderGuestEventTitle, tvHolderGuestEventSubtitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
