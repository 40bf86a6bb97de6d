/*
 * Binds a floating add button together with a card and the layout around it: an icon, two
 * Guidelines, three LinearLayout rows and three texts, all under a ConstraintLayout root. bind
 * looks up eleven child IDs one after another. The first ID that findViewById cannot find ends the
 * search and is named in a NullPointerException, and the holder is built only when all eleven are
 * present. The class only holds the final references it receives.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestFabBinding {

    public final ConstraintLayout root;

    public final FloatingActionButton addButton;

    public final ImageView icon;

    public final Guideline topGuide;

    public final LinearLayout secondRow;

    public final LinearLayout thirdRow;

    public final MaterialCardView card;

    public final Guideline bottomGuide;

    public final TextView titleText;

    public final TextView countText;

    public final TextView hintText;

    public final LinearLayout firstRow;

    /**
     * The parameter order follows the order of lookups in bind, not the order in which the fields
     * are declared above.
     */
    public GuestFabBinding(
            ConstraintLayout root,
            FloatingActionButton addButton,
            ImageView icon,
            Guideline topGuide,
            LinearLayout firstRow,
            LinearLayout secondRow,
            LinearLayout thirdRow,
            MaterialCardView card,
            Guideline bottomGuide,
            TextView titleText,
            TextView countText,
            TextView hintText) {
        this.root = root;
        this.addButton = addButton;
        this.icon = icon;
        this.topGuide = topGuide;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.card = card;
        this.bottomGuide = bottomGuide;
        this.titleText = titleText;
        this.countText = countText;
        this.hintText = hintText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The lookups run addButton, fabIcon, topGuide, firstRow, secondRow, thirdRow, fabCard,
     * bottomGuide, fabTitle, fabCount, then fabHint. Example: a layout lacking both fabCard and
     * fabHint fails on fabCard, the seventh lookup, and the message names only that ID, because
     * the later lookups never run.
     */
    public static GuestFabBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.addButton;
            FloatingActionButton addButton = (FloatingActionButton) view.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = GuestlistViewIds.fabIcon;
            ImageView icon = (ImageView) view.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = GuestlistViewIds.topGuide;
            // Guidelines are ConstraintLayout helper views, so findViewById finds them like any
            // other child, and they too must carry these IDs.
            Guideline topGuide = (Guideline) view.findViewById(id);
            if (topGuide == null) {
                break missingId;
            }

            id = GuestlistViewIds.firstRow;
            LinearLayout firstRow = (LinearLayout) view.findViewById(id);
            if (firstRow == null) {
                break missingId;
            }

            id = GuestlistViewIds.secondRow;
            LinearLayout secondRow = (LinearLayout) view.findViewById(id);
            if (secondRow == null) {
                break missingId;
            }

            id = GuestlistViewIds.thirdRow;
            LinearLayout thirdRow = (LinearLayout) view.findViewById(id);
            if (thirdRow == null) {
                break missingId;
            }

            id = GuestlistViewIds.fabCard;
            MaterialCardView card = (MaterialCardView) view.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = GuestlistViewIds.bottomGuide;
            Guideline bottomGuide = (Guideline) view.findViewById(id);
            if (bottomGuide == null) {
                break missingId;
            }

            id = GuestlistViewIds.fabTitle;
            TextView titleText = (TextView) view.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = GuestlistViewIds.fabCount;
            TextView countText = (TextView) view.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = GuestlistViewIds.fabHint;
            TextView hintText = (TextView) view.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            // Every cast, including the one on the root to ConstraintLayout, throws
            // ClassCastException if the view found has an incompatible type. That failure does not
            // become the missing-ID message.
            return new GuestFabBinding((ConstraintLayout) view, addButton, icon, topGuide, firstRow,
                    secondRow, thirdRow, card, bottomGuide, titleText, countText, hintText);
        }

        // This code is reached only through a break, so id holds the lookup that returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
