/*
 * Wraps a LinearLayout row and its single label TextView, which bind finds by the labelText ID.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class LabelRowBinding {

    public final LinearLayout root;

    public final TextView label;

    public LabelRowBinding(
            LinearLayout root,
            TextView label) {
        this.root = root;
        this.label = label;
    }

    /**
     * If labelText is absent, the block is left and a NullPointerException naming that ID is
     * thrown. If view is not a LinearLayout, the cast on return throws ClassCastException instead.
     */
    public static LabelRowBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.labelText;
            TextView label = (TextView) view.findViewById(id);
            if (label == null) {
                break missingId;
            }

            return new LabelRowBinding((LinearLayout) view, label);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
