/*
 * Wraps the toggle item layout: its FrameLayout root and the title text view. inflate creates the
 * root detached and adds it to parent only when attachToParent is true. bind then finds the title
 * and casts the root.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

/**
 * View binding consumido desde Design System.
 */
public final class GpToggleItemBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView title;

    public GpToggleItemBinding(@NonNull final FrameLayout rootView, @NonNull final TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    /**
     * Throws if no view with titleId is found, naming that id in the message.
     */
    @NonNull
    public static GpToggleItemBinding bind(@NonNull final View rootView) {
        final int id = DesignSystemIds.titleId;
        final TextView title = rootView.findViewById(id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a FrameLayout throws a ClassCastException here.
        return new GpToggleItemBinding((FrameLayout) rootView, title);
    }

    @NonNull
    public static GpToggleItemBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // The binding wraps the layout's own root, also when it is added to parent.
        final View root = inflater.inflate(DesignSystemLayouts.gpToggleItem, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException. When it is false, parent only supplies the layout params for the
        // root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
