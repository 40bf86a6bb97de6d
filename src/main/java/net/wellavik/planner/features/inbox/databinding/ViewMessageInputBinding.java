/*
 * Holds typed references to the message bar's views. inflate builds the layout and hands its root
 * to bind. bind looks up each required child by id and builds the holder through the private
 * constructor. The fields are final and set once, so a binding stays tied to the one view tree it
 * was made from, and a new tree needs a new bind call. getRoot returns the ConstraintLayout root
 * that callers add to the screen.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for view_message_input, the message bar: attach, text and send (with its sending state).
 */
public final class ViewMessageInputBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView attachFile;

    @NonNull
    public final EditText messageInput;

    @NonNull
    public final FrameLayout sendMessageContainer;

    @NonNull
    public final ImageView sendMessage;

    @NonNull
    public final ImageView sendMessageIcon;

    @NonNull
    public final ProgressBar sendMessageLoading;

    private ViewMessageInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView attachFile,
            @NonNull EditText messageInput,
            @NonNull FrameLayout sendMessageContainer,
            @NonNull ImageView sendMessage,
            @NonNull ImageView sendMessageIcon,
            @NonNull ProgressBar sendMessageLoading) {
        this.rootView = rootView;
        this.attachFile = attachFile;
        this.messageInput = messageInput;
        this.sendMessageContainer = sendMessageContainer;
        this.sendMessage = sendMessage;
        this.sendMessageIcon = sendMessageIcon;
        this.sendMessageLoading = sendMessageLoading;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMessageInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the parent still supplies layout
        // params, then added by hand only when attachToParent is set; with attachToParent true a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.view_message_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMessageInputBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the view that was not found.
        int id;
        // Each break leaves the labeled block at the first child not found and skips the
        // constructor; lookups run in field order, so with sendMessage and sendMessageLoading both
        // absent the exception names sendMessage.
        missingId: {
            id = R.id.attachFile;
            ImageView attachFile = rootView.findViewById(id);
            if (attachFile == null) {
                break missingId;
            }

            id = R.id.messageInput;
            EditText messageInput = rootView.findViewById(id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.sendMessageContainer;
            FrameLayout sendMessageContainer = rootView.findViewById(id);
            if (sendMessageContainer == null) {
                break missingId;
            }

            id = R.id.sendMessage;
            ImageView sendMessage = rootView.findViewById(id);
            if (sendMessage == null) {
                break missingId;
            }

            id = R.id.sendMessageIcon;
            ImageView sendMessageIcon = rootView.findViewById(id);
            if (sendMessageIcon == null) {
                break missingId;
            }

            id = R.id.sendMessageLoading;
            ProgressBar sendMessageLoading = rootView.findViewById(id);
            if (sendMessageLoading == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new ViewMessageInputBinding((ConstraintLayout) rootView, attachFile, messageInput, sendMessageContainer, sendMessage, sendMessageIcon, sendMessageLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry name of the id for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
