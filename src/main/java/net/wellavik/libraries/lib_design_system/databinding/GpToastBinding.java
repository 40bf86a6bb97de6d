/*
 * Wraps the toast layout's views so callers can reach them as fields. inflate builds the layout
 * with no parent and hands its root to bind. bind looks up six required views by id, throws on the
 * first one missing, and casts the root to FrameLayout. Callers then fill in the views and add
 * getRoot() to a parent themselves.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

/**
 * View binding consumido desde Design System.
 */
public final class GpToastBinding {
    /**
     * Root of the inflated toast; the six fields below are views found under it by id.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final View divider;

    /**
     * Found through titleTextId, while GpToggleItemBinding's title uses titleId.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Only stores the views; presence is checked in bind, not here.
     */
    public GpToastBinding(@NonNull final FrameLayout rootView,
                          @NonNull final RelativeLayout actionLayout,
                          @NonNull final ImageView icon,
                          @NonNull final TextView message,
                          @NonNull final LinearLayout actionContainer,
                          @NonNull final View divider,
                          @NonNull final TextView titleText) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.icon = icon;
        this.message = message;
        this.actionContainer = actionContainer;
        this.divider = divider;
        this.titleText = titleText;
    }

    /**
     * Throws on the first missing id; rootView must be a FrameLayout.
     */
    @NonNull
    public static GpToastBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup so the exception message names the exact view that
        // was missing. When several views are absent, the order of these checks decides which one
        // is reported.
        int id = DesignSystemIds.actionLayoutId;
        final RelativeLayout actionLayout = rootView.findViewById(id);
        if (actionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.iconId;
        final ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.messageId;
        final TextView message = rootView.findViewById(id);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.actionContainerId;
        final LinearLayout actionContainer = rootView.findViewById(id);
        if (actionContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.dividerId;
        final View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.titleTextId;
        final TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a FrameLayout fails here with a ClassCastException, even after all
        // six views were found.
        return new GpToastBinding((FrameLayout) rootView, actionLayout, icon, message, actionContainer, divider,
                titleText);
    }

    /**
     * With no parent, the layout_ params written on the XML root are not turned into layout
     * params; the parent's addView decides them.
     */
    @NonNull
    public static GpToastBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflated detached: the caller adds the root to its parent.
        return bind(inflater.inflate(DesignSystemLayouts.gpToast, null, false));
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
