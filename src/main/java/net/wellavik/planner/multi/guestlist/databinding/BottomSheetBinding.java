/*
 * Wraps an inflated bottom-sheet layout whose root is a LinearLayout, holding its header view and
 * a SummaryBinding for the included summary. bind does the lookups and hands the summary container
 * to SummaryBinding.bind; the constructor only stores the results.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class BottomSheetBinding {

   public final BottomSheetHeaderView header;

   public final SummaryBinding includedSummary;

   public final LinearLayout root;

   public BottomSheetBinding(LinearLayout root, BottomSheetHeaderView header,
         SummaryBinding includedSummary) {
      this.root = root;
      this.header = header;
      this.includedSummary = includedSummary;
   }

   public static BottomSheetBinding bind(View rootView) {
      int id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.headerView;
      BottomSheetHeaderView header = (BottomSheetHeaderView) rootView.findViewById(id);
      if (header != null) {
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.includedSummary;
         View includedSummary = rootView.findViewById(id);
         if (includedSummary != null) {
            SummaryBinding binding_includedSummary = SummaryBinding.bind(includedSummary);
            return new BottomSheetBinding((LinearLayout) rootView, header, binding_includedSummary);
         }
      }
      // id still holds the id of the lookup that failed, so the message names the header when it
      // is missing and names the summary only after the header was found. A summary missing one of
      // its own children fails inside SummaryBinding.bind instead.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   public LinearLayout getRoot() {
      return root;
   }
}
