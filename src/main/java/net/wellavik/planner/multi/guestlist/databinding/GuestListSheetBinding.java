/*
 * Binds a LinearLayout sheet with a bottom-sheet header and a nested footer whose own children are
 * bound by the footer binding, not here. bind finds the header, then the view under the sheet
 * footer id. It passes that view to the footer binding's bind before building this binding.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class GuestListSheetBinding {
  @NonNull
  public final BottomSheetHeaderView bottomSheetHeader;

  /**
   * Holds a nested binding, not the footer view itself, so the footer's views are reached through
   * its fields.
   */
  @NonNull
  public final GuestListFooterBinding sheetFooter;

  @NonNull
  public final LinearLayout rootView;

  public GuestListSheetBinding(@NonNull final LinearLayout rootView,
      @NonNull final BottomSheetHeaderView bottomSheetHeader,
      @NonNull final GuestListFooterBinding sheetFooter) {
    this.rootView = rootView;
    this.bottomSheetHeader = bottomSheetHeader;
    this.sheetFooter = sheetFooter;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListSheetBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = GuestlistViewIds.bottomSheetHeaderId;
      BottomSheetHeaderView bottomSheetHeader = (BottomSheetHeaderView) rootView.findViewById(id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = GuestlistViewIds.sheetFooterId;
      View sheetFooter = rootView.findViewById(id);
      if (sheetFooter == null) {
        break missingId;
      }
      // A missing child inside the footer throws from the footer binding's own bind and propagates
      // unchanged, so the message names that child's id, not sheetFooterId.
      GuestListFooterBinding binding_sheetFooter = GuestListFooterBinding.bind(sheetFooter);

      return new GuestListSheetBinding((LinearLayout) rootView, bottomSheetHeader,
          binding_sheetFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
