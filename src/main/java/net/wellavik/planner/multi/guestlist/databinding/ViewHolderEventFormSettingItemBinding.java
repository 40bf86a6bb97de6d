/*
 * Wraps one settings entry row, a LinearLayout holding a title TextView and an ImageView, so an
 * adapter can set text and react to the icon without repeated lookups. inflate inflates without
 * attaching, adds the root to parent when asked, and delegates to bind. bind checks the title
 * first and the icon second, and builds the binding only when both exist.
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
 * Binding for a menu or list of the event settings, with its remove icon.
 */
public final class ViewHolderEventFormSettingItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView iconView;

  private ViewHolderEventFormSettingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.title = title;
    this.iconView = iconView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventFormSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; attaching is left to the step below.
    View root = inflater.inflate(R.layout.view_holder_event_form_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventFormSettingItemBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.setting_item_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so if the icon is the missing view the exception
      // names setting_item_icon rather than the title's id.
      id = R.id.setting_item_icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      return new ViewHolderEventFormSettingItemBinding((LinearLayout) rootView, title, iconView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
