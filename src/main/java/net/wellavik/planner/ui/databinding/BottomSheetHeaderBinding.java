/*
 * Holds typed references to the three children of the bottom sheet header layout: an image action
 * at the start, the title text and a text action at the end. bind looks them up in that order and
 * returns only once all three are found; inflate builds the layout, optionally attaches it, then
 * relies on bind. Callers reach the root, a ConstraintLayout, only through getRoot.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.planner.ui.R;

/**
 * Binding for bottom_sheet_header, the children of BottomSheetHeaderView.
 */
public final class BottomSheetHeaderBinding {
    /**
     * bind casts the given root to ConstraintLayout, so a layout with another root type fails
     * there with a ClassCastException, not the missing-id error.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView startAction;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView endAction;

    private BottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView startAction,
            @NonNull TextView title,
            @NonNull TextView endAction) {
        this.rootView = rootView;
        this.startAction = startAction;
        this.title = title;
        this.endAction = endAction;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, so with both title and endAction absent the error names
        // title, the first one checked.
        missingId: {
            id = R.id.startAction;
            ImageView startAction = rootView.findViewById(id);
            if (startAction == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.endAction;
            TextView endAction = rootView.findViewById(id);
            if (endAction == null) {
                break missingId;
            }

            return new BottomSheetHeaderBinding((ConstraintLayout) rootView, startAction, title, endAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the id's full resource name, which points at the view the layout
        // lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
