/*
 * Binds a LinearLayout summary holding three text views, a ConstraintLayout and an included row
 * whose views are wrapped by SummaryBinding. bind looks up the four direct children in order, then
 * finds the included row's view and hands it to SummaryBinding.bind. It stores the returned
 * binding rather than the view. Any null lookup jumps to an exception that names the id being
 * searched.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListSummaryBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  /**
   * A nested binding for the included row, produced by SummaryBinding.bind on the view found under
   * summaryIncludedRowId.
   */
  @NonNull
  public final SummaryBinding includedRow;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  public GuestListSummaryBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView firstText, @NonNull final ConstraintLayout contentLayout,
      @NonNull final TextView secondText, @NonNull final TextView thirdText,
      @NonNull final SummaryBinding includedRow) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.contentLayout = contentLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.includedRow = includedRow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListSummaryBinding bind(@NonNull final View rootView) {
    // Names the current lookup for the error path.
    int id;
    missingId: {
      id = GuestlistViewIds.summaryFirstTextId;
      TextView firstText = (TextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = GuestlistViewIds.summaryContentId;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.titleTextId;
      TextView secondText = (TextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = GuestlistViewIds.summaryThirdTextId;
      TextView thirdText = (TextView) rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = GuestlistViewIds.summaryIncludedRowId;
      // Looked up as a plain View because only its nested binding is stored; the null check comes
      // first so the nested bind is never given null.
      View includedRow = rootView.findViewById(id);
      if (includedRow == null) {
        break missingId;
      }
      SummaryBinding binding_includedRow = SummaryBinding.bind(includedRow);

      // The root is cast to LinearLayout, while contentLayout is a separate child found by id.
      return new GuestListSummaryBinding((LinearLayout) rootView, firstText, contentLayout,
          secondText, thirdText, binding_includedRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
