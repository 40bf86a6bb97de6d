/*
 * Gives typed access to the two preset-reply buttons under a LinearLayout root. inflate creates
 * the layout and passes it to bind, which finds both buttons by id and throws when either is
 * absent. Callers use getRoot for the view and the two public fields for click handling.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for view_message_input_presets, the preset replies.
 */
public final class ViewMessageInputPresetsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button notReadyYet;

    @NonNull
    public final Button notInterested;

    private ViewMessageInputPresetsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button notReadyYet,
            @NonNull Button notInterested) {
        this.rootView = rootView;
        this.notReadyYet = notReadyYet;
        this.notInterested = notInterested;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMessageInputPresetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; the view is added to it afterwards when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_message_input_presets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMessageInputPresetsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run notReadyYet first, so when both buttons are missing the exception names
        // notReadyYet; the LinearLayout cast at the end throws if the root is another type.
        missingId: {
            id = R.id.notReadyYet;
            Button notReadyYet = rootView.findViewById(id);
            if (notReadyYet == null) {
                break missingId;
            }

            id = R.id.notInterested;
            Button notInterested = rootView.findViewById(id);
            if (notInterested == null) {
                break missingId;
            }

            return new ViewMessageInputPresetsBinding((LinearLayout) rootView, notReadyYet, notInterested);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
