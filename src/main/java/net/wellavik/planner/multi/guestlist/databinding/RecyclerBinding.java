/*
 * Wraps an inflated layout whose root is a LinearLayout and holds its one RecyclerView child,
 * found by bind.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {

   public final RecyclerView recyclerView;

   public final LinearLayout root;

   public RecyclerBinding(LinearLayout root, RecyclerView recyclerView) {
      this.root = root;
      this.recyclerView = recyclerView;
   }

   public static RecyclerBinding bind(View rootView) {
      int id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      // A missing recycler throws NullPointerException naming its id. The LinearLayout cast below
      // runs only after the lookup succeeds, so a wrong root type surfaces as ClassCastException.
      if (recyclerView == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      }

      return new RecyclerBinding((LinearLayout) rootView, recyclerView);
   }
}
