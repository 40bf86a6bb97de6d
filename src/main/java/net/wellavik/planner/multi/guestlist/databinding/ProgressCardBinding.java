/*
 * Binds a progress card: a MaterialCardView, a ProgressBar, a title and an emoji-capable message
 * under a ConstraintLayout root. bind resolves the four IDs in the order card, bar, title, message
 * and throws NullPointerException naming the first one that findViewById cannot find.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class ProgressCardBinding {

    public final ConstraintLayout root;

    public final MaterialCardView card;

    public final ProgressBar progress;

    public final TextView title;

    /**
     * This field is typed as EmojiAppCompatTextView, so the view at progressMessage must be that
     * class or a subclass of it.
     */
    public final EmojiAppCompatTextView message;

    public ProgressCardBinding(
            ConstraintLayout root,
            MaterialCardView card,
            ProgressBar progress,
            TextView title,
            EmojiAppCompatTextView message) {
        this.root = root;
        this.card = card;
        this.progress = progress;
        this.title = title;
        this.message = message;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ProgressCardBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.progressCard;
            MaterialCardView card = (MaterialCardView) view.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = GuestlistViewIds.progressBar;
            ProgressBar progress = (ProgressBar) view.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = GuestlistViewIds.progressTitle;
            TextView title = (TextView) view.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = GuestlistViewIds.progressMessage;
            // The cast runs before the null check, so a plain TextView at this ID fails with
            // ClassCastException, which escapes without the message that names the ID.
            EmojiAppCompatTextView message = (EmojiAppCompatTextView) view.findViewById(id);
            if (message == null) {
                break missingId;
            }

            return new ProgressCardBinding((ConstraintLayout) view, card, progress, title, message);
        }

        // Example: a card layout with no progressBar child stops at the second lookup, and the
        // message ends with that ID's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
