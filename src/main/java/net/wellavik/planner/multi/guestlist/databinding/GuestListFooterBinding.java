/*
 * Binds a ConstraintLayout footer holding three text views and divider views; the sheet binding
 * also calls it on the view found under the sheet footer id. bind looks up six children in order
 * and stops at the first missing one with a NullPointerException that names its id. The fields are
 * final and set once by the constructor, so a binding describes the view tree as it was when bind
 * ran.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListFooterBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final TextView thirdText;

  public GuestListFooterBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText, @NonNull final View firstDivider,
      @NonNull final View secondDivider, @NonNull final View thirdDivider,
      @NonNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static GuestListFooterBinding bind(@NonNull final View rootView) {
    // Tracks the id of the current lookup so that the thrown message can name it.
    int id;
    missingId: {
      id = GuestlistViewIds.footerFirstTextId;
      TextView firstText = (TextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = GuestlistViewIds.footerSecondTextId;
      TextView secondText = (TextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = GuestlistViewIds.footerThirdTextId;
      TextView thirdText = (TextView) rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = GuestlistViewIds.footerFirstDividerId;
      // Dividers are kept as plain View, so no cast is made and any view type under these ids is
      // accepted.
      View firstDivider = rootView.findViewById(id);
      if (firstDivider == null) {
        break missingId;
      }

      id = GuestlistViewIds.footerSecondDividerId;
      View secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      id = GuestlistViewIds.footerContentId;
      View thirdDivider = rootView.findViewById(id);
      if (thirdDivider == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new GuestListFooterBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, firstDivider, secondDivider, thirdDivider, contentLayout);
    }
    // Only a break out of the block reaches here, because the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
