/*
 * Holds typed references to the views of the action-buttons layout, so callers can reach a spacer,
 * two GPButton views and a TextView without repeated lookups. inflate creates the layout and hands
 * its root to bind. bind looks up each child by id in a fixed order and builds the instance only
 * when all four are found; otherwise it throws, naming the first missing id. Fields are final and
 * set once in the constructor, so an instance keeps pointing at the tree it was bound to.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class ActionButtonsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final GPButton primaryButton;

  @NonNull
  public final GPButton secondaryButton;

  @NonNull
  public final TextView textView;

  public ActionButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull GPButton primaryButton, @NonNull GPButton secondaryButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.textView = textView;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, while attaching is
    // done explicitly below; when attachToParent is true, parent must be non-null or addView
    // fails.
    View root = inflater.inflate(HomeLayouts.action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = HomeIds.spacer;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = HomeIds.primary_button;
      GPButton primaryButton = (GPButton) rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = HomeIds.secondary_button;
      GPButton secondaryButton = (GPButton) rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = HomeIds.title;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException here, after all four children were found.
      return new ActionButtonsBinding((ConstraintLayout) rootView, spacer, primaryButton,
          secondaryButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
