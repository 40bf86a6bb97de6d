/*
 * Binds a ConstraintLayout root to two TextViews and a divider view, and exposes the root a second
 * time as contentLayout. bind finds firstText, secondText and the separator in that order and
 * throws a NullPointerException naming the first id with no view. Otherwise it builds the binding
 * from the found views and the cast root.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListSummaryBinding2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  public GuestListSummaryBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull View divider,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.divider = divider;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static GuestListSummaryBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // The divider field is filled from the separator id and typed as a plain View, so any view
      // type there passes the lookup.
      id = GuestlistViewIds.separator;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // No lookup happens here: contentLayout is the root itself, so both fields point to one
      // object. This cast fails exactly when the one in the return would.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new GuestListSummaryBinding2((ConstraintLayout) rootView, firstText, secondText,
          divider, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
