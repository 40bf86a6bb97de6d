/*
 * Binds a toggle row, a label, a divider and a SwitchCompat inside a LinearLayout root; bind
 * resolves them in that order and throws NullPointerException naming the first missing ID.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class ToggleRowBinding {

    public final LinearLayout root;

    public final TextView label;

    /**
     * This is looked up with the same divider ID that GuestlistSheetBinding uses, as a plain View
     * of any type.
     */
    public final View divider;

    public final SwitchCompat toggle;

    public ToggleRowBinding(
            LinearLayout root,
            TextView label,
            View divider,
            SwitchCompat toggle) {
        this.root = root;
        this.label = label;
        this.divider = divider;
        this.toggle = toggle;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ToggleRowBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.toggleLabel;
            TextView label = (TextView) view.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = GuestlistViewIds.divider;
            View divider = view.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = GuestlistViewIds.toggleSwitch;
            // A framework Switch at this ID, rather than a SwitchCompat, fails the cast with
            // ClassCastException before the null check runs.
            SwitchCompat toggle = (SwitchCompat) view.findViewById(id);
            if (toggle == null) {
                break missingId;
            }

            return new ToggleRowBinding((LinearLayout) view, label, divider, toggle);
        }

        // This code is reached only through a break, with id left on the lookup that failed.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
