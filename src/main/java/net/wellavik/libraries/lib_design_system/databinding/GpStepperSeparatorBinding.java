package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

import java.util.Objects;

/**
 * View binding consumido desde Design System.
 */
public final class GpStepperSeparatorBinding {
    /**
     * The layout is a merge with no views of its own, so the binding holds only the parent it was
     * inflated into.
     */
    @NonNull
    public final View rootView;

    public GpStepperSeparatorBinding(@NonNull final View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static GpStepperSeparatorBinding bind(@NonNull final View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new GpStepperSeparatorBinding(rootView);
    }

    @NonNull
    public static GpStepperSeparatorBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(DesignSystemLayouts.gpStepperSeparator, parent);
        return bind(parent);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
