/*
 * Binds an icon card, an ImageView and two texts inside a ConstraintLayout; bind looks them up by
 * ID and throws NullPointerException with the name of the first missing ID.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class IconCardBinding {

    public final ConstraintLayout root;

    public final ImageView icon;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Holds the same object as root, since bind passes the one view for both.
     */
    public final ConstraintLayout container;

    public IconCardBinding(
            ConstraintLayout root,
            ImageView icon,
            TextView titleText,
            TextView subtitleText,
            ConstraintLayout container) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The three lookups run icon, title, then subtitle. No ID lookup exists for the container, so
     * its step can never break out.
     */
    public static IconCardBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.cardIcon;
            ImageView icon = (ImageView) view.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = GuestlistViewIds.cardTitle;
            TextView titleText = (TextView) view.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = GuestlistViewIds.cardSubtitle;
            TextView subtitleText = (TextView) view.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            // container comes from casting view a second time, so root and container are equal
            // under ==, and changing the padding or visibility of one changes the other.
            ConstraintLayout container = (ConstraintLayout) view;

            return new IconCardBinding((ConstraintLayout) view, icon, titleText, subtitleText,
                    container);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
