/*
 * Holds the inflated root of the settings' closing action row together with its GPLink, so a view
 * holder can wire the link's click once. inflate creates the FrameLayout-rooted view and passes it
 * through bind, which is the only place the child is looked up. A root of any other type fails the
 * cast in bind.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the "add" action at the end of the event settings.
 */
public final class ViewHolderEventFormSettingButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GPLink lnkAction;

  private ViewHolderEventFormSettingButtonBinding(@NonNull FrameLayout rootView, @NonNull GPLink lnkAction) {
    this.rootView = rootView;
    this.lnkAction = lnkAction;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventFormSettingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_event_form_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventFormSettingButtonBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      id = R.id.setting_item_add;
      GPLink lnkAction = rootView.findViewById(id);
      if (lnkAction == null) {
        break missingId;
      }

      return new ViewHolderEventFormSettingButtonBinding((FrameLayout) rootView, lnkAction);
    }
    // Reached only through the break above, so id is always setting_item_add here; getResourceName
    // turns it into a readable name for the crash message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
