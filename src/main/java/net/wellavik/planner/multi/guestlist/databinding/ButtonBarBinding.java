/*
 * Wraps a LinearLayout root and its single MaterialButton, which bind finds by ID; bind throws
 * NullPointerException naming that ID when the button is absent.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class ButtonBarBinding {

    public final LinearLayout root;

    public final MaterialButton button;

    public ButtonBarBinding(
            LinearLayout root,
            MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With one lookup, id can only hold barButton when the block is left early. The view itself
     * must be a LinearLayout, or the cast on return fails.
     */
    public static ButtonBarBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.barButton;
            MaterialButton button = (MaterialButton) view.findViewById(id);
            if (button == null) {
                break missingId;
            }

            return new ButtonBarBinding((LinearLayout) view, button);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
