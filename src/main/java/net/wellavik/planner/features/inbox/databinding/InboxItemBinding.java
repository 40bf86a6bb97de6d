/*
 * Holds typed references to the six child views of a row layout and offers only bind, with no
 * inflate or getRoot. It binds a view that another layout already contains, as
 * InboxBottomSheetBinding does for its itemBinding view. bind checks the IDs in order, throws
 * naming the first missing one, and casts the root to ConstraintLayout once all are found.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.features.inbox.R;

public final class InboxItemBinding {

    public final ConstraintLayout rootView;

    public final ImageView bookedIcon;

    public final View badgeView;

    public final TextView bookedTitle;

    public final ImageView notAGoodFitIcon;

    public final View separator;

    public final TextView notAGoodFitTitle;

    /**
     * Four fields are named apart from the IDs that fill them: bookedIcon takes avatarImage,
     * bookedTitle takes nameText, notAGoodFitIcon takes iconImage and notAGoodFitTitle takes
     * timeText. badgeView and separator are plain Views, so any widget type satisfies those
     * lookups.
     */
    public InboxItemBinding(
            ConstraintLayout rootView,
            ImageView avatarImage,
            View badgeView,
            TextView nameText,
            ImageView iconImage,
            View separator,
            TextView timeText) {
        this.rootView = rootView;
        this.bookedIcon = avatarImage;
        this.badgeView = badgeView;
        this.bookedTitle = nameText;
        this.notAGoodFitIcon = iconImage;
        this.separator = separator;
        this.notAGoodFitTitle = timeText;
    }

    public static InboxItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.avatarImage;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.badgeView;
            View badgeView = rootView.findViewById(id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = rootView.findViewById(id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout passes every lookup and then fails here with
            // ClassCastException.
            return new InboxItemBinding((ConstraintLayout) rootView, avatarImage, badgeView,
                    nameText, iconImage, separator, timeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
