/*
 * Wraps the add-event item, which exposes no child views, only its LinearLayout root. inflate
 * creates it and attaches it only when asked; bind makes no lookups.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the "add event" item at the end of the events row.
 */
public final class ViewHolderGuestEventAddBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewHolderGuestEventAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderGuestEventAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_guest_event_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderGuestEventAddBinding bind(@NonNull View rootView) {
    // No id is checked, so this never raises the missing-view error; the only failure is a
    // ClassCastException when the root is not a LinearLayout.
    return new ViewHolderGuestEventAddBinding((LinearLayout) rootView);
  }
}
