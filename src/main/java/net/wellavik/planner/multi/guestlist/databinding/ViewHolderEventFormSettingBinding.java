/*
 * Wraps the inflated setting row so callers reach its title text and its SwitchCompat without
 * lookups. inflate builds the view tree, adds it to parent only when asked, then hands the root to
 * bind. bind finds each child by id and fails fast if any is absent. The root must be a
 * LinearLayout, since bind casts it.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for a setting of a new event: its title and switch.
 */
public final class ViewHolderEventFormSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final SwitchCompat value;

  private ViewHolderEventFormSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull SwitchCompat value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventFormSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than
    // parent, while a given parent still supplies layout parameters. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_holder_event_form_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventFormSettingBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.event_setting_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.event_setting_switch;
      SwitchCompat value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ViewHolderEventFormSettingBinding((LinearLayout) rootView, title, value);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
