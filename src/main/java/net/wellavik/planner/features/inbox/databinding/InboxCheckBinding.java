/*
 * Holds typed references to the views of the inbox_check layout, with the footer wrapped in an
 * AvatarBinding rather than kept as a plain view. inflate builds the tree and passes its root to
 * bind. bind looks up eight IDs in a fixed order, recording each in id before the lookup, and on
 * the first missing one throws with that ID's resource name. Only when all are found does it cast
 * the root to LinearLayout and call the constructor, which stores each argument in a final field.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.databinding.AvatarBinding;
import net.wellavik.planner.ui.views.check.CheckView;

public final class InboxCheckBinding {

    public final LinearLayout rootView;

    public final TextView titleText;

    public final CheckView checkView;

    public final TextView subtitleText;

    public final AvatarBinding footerBinding;

    public final ConstraintLayout contentLayout;

    public final TextView priceText;

    public final TextView dateText;

    public final TextView statusText;

    /**
     * Two fields differ from the layout IDs that feed them: contentLayout receives the view found
     * under detailsLayout, and priceText receives the one found under counterText.
     */
    public InboxCheckBinding(
            LinearLayout rootView,
            TextView titleText,
            CheckView checkView,
            TextView subtitleText,
            AvatarBinding footerBinding,
            ConstraintLayout contentLayout,
            TextView priceText,
            TextView dateText,
            TextView statusText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.checkView = checkView;
        this.subtitleText = subtitleText;
        this.footerBinding = footerBinding;
        this.contentLayout = contentLayout;
        this.priceText = priceText;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only lends layout parameters during inflation. The root is added to it separately
     * when attachToParent is true, which needs a non-null parent.
     */
    public static InboxCheckBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxCheckBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.checkView;
            CheckView checkView = rootView.findViewById(id);
            if (checkView == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.footer;
            View footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }
            // AvatarBinding.bind is called as soon as the footer is found, before detailsLayout
            // and the three later text views are checked.
            AvatarBinding footerBinding = AvatarBinding.bind(footer);

            id = R.id.detailsLayout;
            ConstraintLayout detailsLayout = rootView.findViewById(id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.counterText;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.dateText;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            return new InboxCheckBinding((LinearLayout) rootView, titleText, checkView, subtitleText,
                    footerBinding, detailsLayout, priceText, dateText, statusText);
        }
        // Reached only through a break, so id still holds the last ID tried, which is the missing
        // one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
