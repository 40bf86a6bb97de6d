/*
 * Binds the switch card layout: a title, a SwitchCompat and a caption container. inflate builds it
 * unattached, adds it on request, and calls bind. bind checks each child and throws, naming the
 * first missing ID. The layout IDs here use snake case and differ from the field names.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import net.wellavik.planner.ui.R;

/**
 * Binding for the switch card: its title, its switch and the caption under them.
 */
public final class ViewSwitchCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSwitchCardTitle;

  @NonNull
  public final SwitchCompat swSwitchCard;

  @NonNull
  public final FrameLayout flSwitchCardCaption;

  /**
   * The constructor is private, so instances come only from bind, and only after every child is
   * found.
   */
  private ViewSwitchCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSwitchCardTitle, @NonNull SwitchCompat swSwitchCard, @NonNull FrameLayout flSwitchCardCaption) {
    this.rootView = rootView;
    this.tvSwitchCardTitle = tvSwitchCardTitle;
    this.swSwitchCard = swSwitchCard;
    this.flSwitchCardCaption = flSwitchCardCaption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attachToParent decides whether the root is
    // added.
    View root = inflater.inflate(R.layout.view_switch_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitchCardBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      // The ID is switch_card_title, not the field name tvSwitchCardTitle, so searching the layout
      // for the field name finds nothing.
      id = R.id.switch_card_title;
      TextView tvSwitchCardTitle = rootView.findViewById(id);
      if (tvSwitchCardTitle == null) {
        break missingId;
      }

      id = R.id.switch_card_switch;
      SwitchCompat swSwitchCard = rootView.findViewById(id);
      if (swSwitchCard == null) {
        break missingId;
      }

      id = R.id.switch_card_caption;
      FrameLayout flSwitchCardCaption = rootView.findViewById(id);
      if (flSwitchCardCaption == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewSwitchCardBinding((LinearLayout) rootView, tvSwitchCardTitle, swSwitchCard, flSwitchCardCaption);
    }
    // The name lookup runs only on failure, and getResourceName throws Resources.NotFoundException
    // for an ID that is not a resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
