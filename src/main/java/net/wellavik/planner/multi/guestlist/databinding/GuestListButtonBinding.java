/*
 * Holds typed references to the views of a layout rooted in a ConstraintLayout that contains a
 * guideline, a material button and two text views. The static bind method looks up each child by
 * id beneath the given root. The constructor only stores what it is given, so callers normally get
 * instances from bind after the layout is inflated.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListButtonBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public GuestListButtonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Guideline guideline, @NonNull final MaterialButton actionButton,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListButtonBinding bind(@NonNull final View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each null result leaves this labeled block early, so reaching the return means all four
    // views were found.
    missingId: {
      id = GuestlistViewIds.buttonGuidelineId;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = GuestlistViewIds.buttonActionId;
      MaterialButton actionButton = (MaterialButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = GuestlistViewIds.buttonTitleId;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = GuestlistViewIds.buttonSubtitleId;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException rather than the missing-view error.
      return new GuestListButtonBinding((ConstraintLayout) rootView, guideline, actionButton,
          titleText, subtitleText);
    }
    // Only a break out of the block reaches this line, because the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
