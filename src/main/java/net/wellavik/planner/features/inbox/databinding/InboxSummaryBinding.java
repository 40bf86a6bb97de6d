/*
 * Holds typed references to the inbox_summary layout: a header bound through AvatarBinding and one
 * text view. inflate builds the tree and hands its root to bind. bind checks the header ID, binds
 * the header, checks the text ID, and throws naming whichever is missing first. Otherwise it casts
 * the root to ConstraintLayout and builds the binding.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.databinding.AvatarBinding;

public final class InboxSummaryBinding {

    public final ConstraintLayout rootView;

    public final AvatarBinding headerBinding;

    public final TextView summaryText;

    public InboxSummaryBinding(
            ConstraintLayout rootView, AvatarBinding headerBinding, TextView summaryText) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.summaryText = summaryText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InboxSummaryBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxSummaryBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            // The header is bound before dateText is looked up, so AvatarBinding.bind runs even
            // when dateText turns out to be missing.
            AvatarBinding headerBinding = AvatarBinding.bind(header);

            id = R.id.dateText;
            // summaryText is filled from the view under the dateText ID.
            TextView summaryText = rootView.findViewById(id);
            if (summaryText == null) {
                break missingId;
            }

            return new InboxSummaryBinding((ConstraintLayout) rootView, headerBinding, summaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
