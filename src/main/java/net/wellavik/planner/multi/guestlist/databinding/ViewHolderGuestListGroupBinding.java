/*
 * Wraps a group header row under a ConstraintLayout: a title TextView plus two ImageViews, edit
 * and arrow, which a holder can reach directly. inflate builds the tree, attaches it only on
 * request and delegates to bind. bind resolves guest_group_title, guest_group_edit and
 * guest_group_arrow in that order.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for a group's header row: its name with the count, the edit action and the expand arrow.
 */
public final class ViewHolderGuestListGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView arrow;

  private ViewHolderGuestListGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull ImageView edit, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.title = title;
    this.edit = edit;
    this.arrow = arrow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderGuestListGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_guest_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderGuestListGroupBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.guest_group_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Example: a layout with the title but no edit icon breaks out here with id set to
      // guest_group_edit, so the message names that view and the arrow is never looked up.
      id = R.id.guest_group_edit;
      ImageView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.guest_group_arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a wrongly typed root with
      // missing children still reports the missing child first.
      return new ViewHolderGuestListGroupBinding((ConstraintLayout) rootView, title, edit, arrow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
