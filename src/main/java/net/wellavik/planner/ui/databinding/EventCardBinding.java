/*
 * Binds the merge-based event card into a parent view and exposes its title, message and two
 * BasicInfoView fields. inflate adds the layout's children into the given parent, then bind
 * searches that parent for the four IDs in order and keeps the parent itself as the root. Callers
 * get a binding whose fields never change after construction, or a NullPointerException naming the
 * first missing ID.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.wellavik.planner.ui.R;
import net.wellavik.planner.ui.views.basicinfoview.BasicInfoView;

/**
 * Binding for event_card, the content of EventInvitationCardView.
 */
public final class EventCardBinding {
    /**
     * For this merge layout the root is the parent passed to inflate, not a view taken from
     * event_card.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView neutralTitle;

    @NonNull
    public final TextView message;

    @NonNull
    public final BasicInfoView eventDateField;

    @NonNull
    public final BasicInfoView guestsCountField;

    private EventCardBinding(@NonNull View rootView,
            @NonNull TextView neutralTitle,
            @NonNull TextView message,
            @NonNull BasicInfoView eventDateField,
            @NonNull BasicInfoView guestsCountField) {
        this.rootView = rootView;
        this.neutralTitle = neutralTitle;
        this.message = message;
        this.eventDateField = eventDateField;
        this.guestsCountField = guestsCountField;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is a merge: its views are added straight to parent, which becomes the root.
     */
    @NonNull
    public static EventCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked explicitly because the two-argument inflate of a merge layout needs a parent to
        // attach to, so a null parent fails here with the argument's name instead of inside the
        // inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.event_card, parent);
        // bind searches the whole parent, so it also sees any children parent held before
        // inflating.
        return bind(parent);
    }

    @NonNull
    public static EventCardBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.neutralTitle;
            TextView neutralTitle = rootView.findViewById(id);
            if (neutralTitle == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.eventDateField;
            BasicInfoView eventDateField = rootView.findViewById(id);
            if (eventDateField == null) {
                break missingId;
            }

            id = R.id.guestsCountField;
            BasicInfoView guestsCountField = rootView.findViewById(id);
            if (guestsCountField == null) {
                break missingId;
            }

            // rootView is kept uncast, so any View type that contains the four IDs is accepted.
            return new EventCardBinding(rootView, neutralTitle, message, eventDateField, guestsCountField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
