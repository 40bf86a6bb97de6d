/*
 * Wraps an inflated card layout whose root is a MaterialCardView, holding its link, image,
 * progress bar and title. bind finds the four children in that order, and the constructor only
 * stores them.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;

public final class CardItemBinding {

   public final GPLink link;

   public final ImageView image;

   public final ProgressBar progress;

   public final TextView title;

   public final MaterialCardView root;

   public CardItemBinding(MaterialCardView root, GPLink link,
         ImageView image, ProgressBar progress, TextView title) {
      this.root = root;
      this.link = link;
      this.image = image;
      this.progress = progress;
      this.title = title;
   }

   public static CardItemBinding bind(View rootView) {
      // id keeps the last looked-up view id for the error message
      int id;
      // Each failed lookup breaks out of this block with id already set to that view's id, so the
      // single throw below reports the first missing child. The return inside the block is reached
      // only when all four were found.
      missingId: {
         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.cardLink;
         GPLink link = (GPLink) rootView.findViewById(id);
         if (link == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.cardImage;
         ImageView image = (ImageView) rootView.findViewById(id);
         if (image == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.cardProgress;
         ProgressBar progress = (ProgressBar) rootView.findViewById(id);
         if (progress == null) {
            break missingId;
         }

         id = net.wellavik.planner.multi.guestlist.GuestlistViewIds.cardTitle;
         TextView title = (TextView) rootView.findViewById(id);
         if (title == null) {
            break missingId;
         }

         // The root cast runs after every lookup, so a root that is not a MaterialCardView throws
         // ClassCastException even when all the children are present.
         return new CardItemBinding((MaterialCardView) rootView, link, image, progress, title);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   public MaterialCardView getRoot() {
      return root;
   }
}
