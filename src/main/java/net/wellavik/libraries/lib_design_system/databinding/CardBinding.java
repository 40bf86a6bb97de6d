/*
 * Gives typed access to a card layout whose root is a LinearLayout holding one required label
 * TextView. inflate builds the tree from DesignSystemLayouts.cardLayoutRes and adds it to a parent
 * if asked. It then hands the root to bind, which finds the label by DesignSystemIds.labelTextId
 * and fails at once if it is absent.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

/**
 * View binding consumido desde Design System.
 */
public final class CardBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView labelText;

    public CardBinding(@NonNull final LinearLayout rootView, @NonNull final TextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @NonNull
    public static CardBinding bind(@NonNull final View rootView) {
        final int id = DesignSystemIds.labelTextId;
        final TextView labelText = rootView.findViewById(id);
        if (labelText == null) {
            // No binding is built; the message carries the resource name of the id that was not
            // found.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new CardBinding((LinearLayout) rootView, labelText);
    }

    @NonNull
    public static CardBinding inflate(@NonNull final LayoutInflater inflater,
                                      @Nullable final ViewGroup parent,
                                      final boolean attachToParent) {
        // Passing parent with attach false lets the parent supply layout params for the root,
        // while addView below decides whether it is attached.
        final View root = inflater.inflate(DesignSystemLayouts.cardLayoutRes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
