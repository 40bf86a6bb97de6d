/*
 * Wraps a read-only setting row: a title TextView and a value TextView inside a LinearLayout that
 * also serves as the tap target. inflate builds the tree and attaches it only when asked, then
 * bind looks up the two texts in order. The binding it returns uses one view for both
 * itemContainer and the root.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for a setting of an existing event: its title and state, opened by a tap.
 */
public final class ViewHolderEventFormSettingNotModifiableBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout object as rootView, exposed publicly; getRoot() and itemContainer return
   * one view, so a listener set on either applies to both.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private ViewHolderEventFormSettingNotModifiableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer, @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.title = title;
    this.value = value;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventFormSettingNotModifiableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_event_form_setting_not_modifiable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventFormSettingNotModifiableBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.event_setting_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.event_setting_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // rootView is cast twice because the container is the layout's own root; a root of another
      // type throws ClassCastException instead of the missing-view error below.
      return new ViewHolderEventFormSettingNotModifiableBinding((LinearLayout) rootView, (LinearLayout) rootView, title, value);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
