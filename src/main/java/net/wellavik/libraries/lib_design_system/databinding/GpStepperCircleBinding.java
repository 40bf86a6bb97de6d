/*
 * Binds the stepper circle layout. inflate merges the layout's views into the given parent, and
 * bind then finds the circle view there. The binding holds that parent as its root and the circle
 * as its only view field.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

import java.util.Objects;

/**
 * View binding consumido desde Design System.
 */
public final class GpStepperCircleBinding {
    /**
     * The layout is a merge, so the root is the parent it was inflated into.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View circle;

    /**
     * Only stores the views it is given; presence is checked in bind.
     */
    public GpStepperCircleBinding(@NonNull final View rootView, @NonNull final View circle) {
        this.rootView = rootView;
        this.circle = circle;
    }

    @NonNull
    public static GpStepperCircleBinding bind(@NonNull final View rootView) {
        // A missing circle throws, and the message names the id's resource name, so it is clear
        // which layout lacks the view.
        final int id = DesignSystemIds.circleId;
        final View circle = rootView.findViewById(id);
        if (circle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new GpStepperCircleBinding(rootView, circle);
    }

    @NonNull
    public static GpStepperCircleBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        // Checked first because a merge layout cannot be inflated without a parent to receive its
        // views.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(DesignSystemLayouts.gpStepperCircle, parent);
        return bind(parent);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
