/*
 * Wraps an inflated summary layout whose root is a ConstraintLayout, holding its image, three text
 * views and two dividers, plus the root a second time as container. bind finds the six children in
 * order and throws naming the first one missing. BottomSheetBinding.bind calls it on its included
 * summary view.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SummaryBinding {

   /**
    * When the binding is built by bind, container and root are the same object, since both come
    * from casting rootView.
    */
   public final ConstraintLayout container;

   public final TextView caption;

   public final TextView title;

   public final TextView subtitle;

   public final View firstDivider;

   public final ImageView image;

   public final View secondDivider;

   public final ConstraintLayout root;

   public SummaryBinding(ConstraintLayout root, ImageView image,
         TextView title, TextView subtitle, TextView caption,
         View firstDivider, View secondDivider, ConstraintLayout container) {
      this.root = root;
      this.image = image;
      this.title = title;
      this.subtitle = subtitle;
      this.caption = caption;
      this.firstDivider = firstDivider;
      this.secondDivider = secondDivider;
      this.container = container;
   }

   public static SummaryBinding bind(View rootView) {
      // id keeps the last looked-up view id for the error message
      int id;
      // Each step sets id before its lookup and breaks out on null, so the throw below names the
      // first missing child in the order image, title, subtitle, caption, first divider, second
      // divider.
      missingId: {
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summaryImage;
         ImageView image = (ImageView) rootView.findViewById(id);
         if (image == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summaryTitle;
         TextView title = (TextView) rootView.findViewById(id);
         if (title == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summarySubtitle;
         TextView subtitle = (TextView) rootView.findViewById(id);
         if (subtitle == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summaryCaption;
         TextView caption = (TextView) rootView.findViewById(id);
         if (caption == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summaryFirstDivider;
         View firstDivider = rootView.findViewById(id);
         if (firstDivider == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.summarySecondDivider;
         View secondDivider = rootView.findViewById(id);
         if (secondDivider == null) {
            break missingId;
         }

         // container needs no lookup because it is rootView itself, so it can never be missing. A
         // root that is not a ConstraintLayout throws ClassCastException here, before the
         // constructor runs.
         ConstraintLayout container = (ConstraintLayout) rootView;

         return new SummaryBinding((ConstraintLayout) rootView, image, title, subtitle, caption,
             firstDivider, secondDivider, container);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
