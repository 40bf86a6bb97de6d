/*
 * Binds a check row made of an indicator, a CheckView and two lines of text inside a
 * ConstraintLayout root. inflate builds the row from GuestListViewTypes.checkRow and passes it to
 * bind, which resolves the four children by ID and throws NullPointerException naming the first
 * one that is absent.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.multi.guestlist.GuestListViewTypes;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.check.CheckView;

public final class CheckRowBinding {

    public final ConstraintLayout root;

    public final View indicator;

    public final CheckView check;

    public final TextView titleText;

    public final TextView subtitleText;

    public CheckRowBinding(
            ConstraintLayout root,
            View indicator,
            CheckView check,
            TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.indicator = indicator;
        this.check = check;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static CheckRowBinding bind(View view) {
        int id;
        missingId: {
            // indicator is kept as a plain View, so the lookup accepts any view type at that ID
            // and fails only if the view is absent.
            id = GuestlistViewIds.checkIndicator;
            View indicator = view.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = GuestlistViewIds.checkView;
            CheckView check = (CheckView) view.findViewById(id);
            if (check == null) {
                break missingId;
            }

            id = GuestlistViewIds.checkTitle;
            TextView titleText = (TextView) view.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = GuestlistViewIds.checkSubtitle;
            TextView subtitleText = (TextView) view.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            // Returning from inside the block skips the error path. Reaching the code after the
            // block means a lookup broke out and left its ID in id.
            return new CheckRowBinding((ConstraintLayout) view, indicator, check, titleText,
                    subtitleText);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The attach flag stays false here even when attachToParent is true, because the row is
        // added with addView afterwards. That step needs a non-null parent, so a null parent works
        // only with attachToParent false.
        View root = inflater.inflate(GuestListViewTypes.checkRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
