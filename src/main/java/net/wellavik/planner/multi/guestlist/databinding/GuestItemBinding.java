/*
 * Wraps an inflated guest row whose root is a ConstraintLayout, holding its check view, card, name
 * and detail texts, inner layout and two dividers. bind looks these up and stops at the first one
 * missing; the constructor only stores them, and getRoot returns the root.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.ui.views.check.SquareCheckView;

public final class GuestItemBinding {

   public final SquareCheckView checkView;

   public final MaterialCardView card;

   public final TextView nameText;

   public final LinearLayout layout;

   public final TextView detailText;

   public final ConstraintLayout root;

   /**
    * topDivider and relatedDivider are plain Views, so any view type with the matching id passes
    * the lookup; only their presence is checked.
    */
   public final View topDivider;

   public final View relatedDivider;

   /**
    * Two pairs of parameters share a type, nameText with detailText and topDivider with
    * relatedDivider, so passing either pair in swapped order still compiles. bind passes them in
    * its lookup order.
    */
   public GuestItemBinding(ConstraintLayout root, SquareCheckView checkView,
         MaterialCardView card, TextView nameText, LinearLayout layout,
         TextView detailText, View topDivider, View relatedDivider) {
      this.root = root;
      this.checkView = checkView;
      this.card = card;
      this.nameText = nameText;
      this.layout = layout;
      this.detailText = detailText;
      this.topDivider = topDivider;
      this.relatedDivider = relatedDivider;
   }

   /**
    * Binds seven required children, checked in the order check, card, name, layout, detail, top
    * divider, related divider. When
    * several are missing, the error names only the first in that order. rootView must be a
    * ConstraintLayout, or the cast throws ClassCastException.
    */
   public static GuestItemBinding bind(View rootView) {
      // id keeps the last looked-up view id for the error message
      int id;
      // Each lookup sets id before calling findViewById, so when a check breaks out, id is the id
      // of the view just found missing and the throw below can name it.
      missingId: {
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestCheck;
         SquareCheckView checkView = (SquareCheckView) rootView.findViewById(id);
         if (checkView == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestCard;
         MaterialCardView card = (MaterialCardView) rootView.findViewById(id);
         if (card == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestName;
         TextView nameText = (TextView) rootView.findViewById(id);
         if (nameText == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestLayout;
         LinearLayout layout = (LinearLayout) rootView.findViewById(id);
         if (layout == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestDetail;
         TextView detailText = (TextView) rootView.findViewById(id);
         if (detailText == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestTopDivider;
         View topDivider = rootView.findViewById(id);
         if (topDivider == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.guestRelatedDivider;
         View relatedDivider = rootView.findViewById(id);
         if (relatedDivider == null) {
            break missingId;
         }

         return new GuestItemBinding((ConstraintLayout) rootView, checkView, card, nameText, layout,
             detailText, topDivider, relatedDivider);
      }
      // getResourceName turns the id into its resource name for the message; if the id is unknown
      // to the root's resources, it throws Resources.NotFoundException instead.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   public ConstraintLayout getRoot() {
      return root;
   }
}
