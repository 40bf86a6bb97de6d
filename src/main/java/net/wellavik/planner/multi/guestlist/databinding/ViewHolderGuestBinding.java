/*
 * Wraps a guest row's LinearLayout root and the divider View above its content, so a holder can
 * show or hide the divider without a lookup. inflate builds the tree and attaches it only when
 * asked. bind then finds guest_row_top_divider and throws if it is absent.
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
 * Binding for a plain guest row, with the divider above it.
 */
public final class ViewHolderGuestBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View because bind only needs the id to resolve, so any view class carrying that
   * id in the layout is accepted.
   */
  @NonNull
  public final View topDivider;

  private ViewHolderGuestBinding(@NonNull LinearLayout rootView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.topDivider = topDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderGuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters here.
    View root = inflater.inflate(R.layout.view_holder_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderGuestBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.guest_row_top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      return new ViewHolderGuestBinding((LinearLayout) rootView, topDivider);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
