/*
 * Holds typed references to a ConstraintLayout root and three children: tvMessagesCounter,
 * tvNewMessage and ivNewMessage. inflate builds the layout detached, adds it to the parent only
 * when asked, then passes the root to bind. bind looks the ids up in the order counter, text,
 * icon. It returns the binding once all three exist, or throws a NullPointerException naming the
 * first one it lacked.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for view_inbox_home_message_header: the number of messages and the new-message action.
 */
public final class ViewInboxHomeMessageHeaderBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvMessagesCounter;

    @NonNull
    public final TextView tvNewMessage;

    @NonNull
    public final ImageView ivNewMessage;

    private ViewInboxHomeMessageHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvMessagesCounter,
            @NonNull TextView tvNewMessage,
            @NonNull ImageView ivNewMessage) {
        this.rootView = rootView;
        this.tvMessagesCounter = tvMessagesCounter;
        this.tvNewMessage = tvNewMessage;
        this.ivNewMessage = ivNewMessage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInboxHomeMessageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed even when not attaching so the inflater can build the root's layout
        // params from its layout_ attributes.
        View root = inflater.inflate(R.layout.view_inbox_home_message_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewInboxHomeMessageHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it holds exactly the id that
            // came back null, and the views after it are never searched.
            id = R.id.tvMessagesCounter;
            TextView tvMessagesCounter = rootView.findViewById(id);
            if (tvMessagesCounter == null) {
                break missingId;
            }

            id = R.id.tvNewMessage;
            TextView tvNewMessage = rootView.findViewById(id);
            if (tvNewMessage == null) {
                break missingId;
            }

            id = R.id.ivNewMessage;
            ImageView ivNewMessage = rootView.findViewById(id);
            if (ivNewMessage == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; a root of another type
            // throws ClassCastException here.
            return new ViewInboxHomeMessageHeaderBinding((ConstraintLayout) rootView, tvMessagesCounter, tvNewMessage, ivNewMessage);
        }
        // Reached only through a break; getResourceName turns the failed id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
