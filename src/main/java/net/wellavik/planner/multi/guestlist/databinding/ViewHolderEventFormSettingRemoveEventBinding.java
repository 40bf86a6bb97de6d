/*
 * Wraps the remove-event row: a FrameLayout root holding one TextView with the id
 * event_setting_remove, stored as title. inflate creates the tree, adds it to parent only when
 * asked, and returns bind's result; bind needs just that one child.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the "remove event" action of the event form.
 */
public final class ViewHolderEventFormSettingRemoveEventBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private ViewHolderEventFormSettingRemoveEventBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventFormSettingRemoveEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, which
    // bind requires to be a FrameLayout.
    View root = inflater.inflate(R.layout.view_holder_event_form_setting_remove_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventFormSettingRemoveEventBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // With a single lookup the labelled block is left either by the return or by the break, and
    // the break always carries event_setting_remove into the message.
    missingId: {
      id = R.id.event_setting_remove;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewHolderEventFormSettingRemoveEventBinding((FrameLayout) rootView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
