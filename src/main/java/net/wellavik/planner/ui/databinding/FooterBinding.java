/*
 * Wraps the sender name, timestamp and seen icon of a footer view so callers can set them
 * directly. inflate creates the layout detached and passes its root to bind. TextBubbleBinding
 * also calls bind on its own, with a footer found inside a larger layout. In both cases bind
 * resolves the three children in order and fails on the first one missing.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for footer, the sender, time and seen mark under a message bubble.
 */
public final class FooterBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView senderName;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final ImageView seen;

    private FooterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView senderName,
            @NonNull TextView timestamp,
            @NonNull ImageView seen) {
        this.rootView = rootView;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.seen = seen;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true with a null parent fails with a NullPointerException at addView,
        // after inflation has already run.
        View root = inflater.inflate(R.layout.footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id;
        // Only reaching the return leaves the block normally; any break falls through to the
        // lookup of the failing id's resource name for the message.
        missingId: {
            id = R.id.senderName;
            TextView senderName = rootView.findViewById(id);
            if (senderName == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = rootView.findViewById(id);
            if (timestamp == null) {
                break missingId;
            }

            id = R.id.seen;
            ImageView seen = rootView.findViewById(id);
            if (seen == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another root type throws ClassCastException here
            // rather than the missing-id error.
            return new FooterBinding((LinearLayout) rootView, senderName, timestamp, seen);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
