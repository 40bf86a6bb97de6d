/*
 * Binds a screen header whose root is a FrameLayout holding six required views: title and subtitle
 * TextViews, a content LinearLayout, a divider View, an action RelativeLayout and an icon
 * ImageView. Both inflate overloads end in the three-argument one, which inflates
 * DesignSystemLayouts.screenHeaderLayoutRes, adds the result to a parent if asked, then passes the
 * root to bind. bind checks each id in a fixed order and throws on the first missing one, so a
 * binding is only returned when every view is present.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

/**
 * View binding consumido desde Design System.
 */
public final class ScreenHeaderBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    public ScreenHeaderBinding(@NonNull final FrameLayout rootView,
                               @NonNull final TextView titleText,
                               @NonNull final LinearLayout contentLayout,
                               @NonNull final View divider,
                               @NonNull final RelativeLayout actionLayout,
                               @NonNull final ImageView iconView,
                               @NonNull final TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.actionLayout = actionLayout;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ScreenHeaderBinding bind(@NonNull final View rootView) {
        // Lookups run title, content, divider, action, icon, subtitle; when several views are
        // missing, the error names the earliest in this order.
        int id = DesignSystemIds.titleTextId;
        final TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.contentLayoutId;
        final LinearLayout contentLayout = rootView.findViewById(id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.dividerId;
        final View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The action area is found through DesignSystemIds.headerLayoutId and assigned to a
        // RelativeLayout, so the view carrying that id in this layout must be a RelativeLayout or
        // the assignment throws ClassCastException.
        id = DesignSystemIds.headerLayoutId;
        final RelativeLayout actionLayout = rootView.findViewById(id);
        if (actionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.iconViewId;
        final ImageView iconView = rootView.findViewById(id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.subtitleTextId;
        final TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root cast requires the bound view to be a FrameLayout; anything else throws
        // ClassCastException after all child lookups have succeeded.
        return new ScreenHeaderBinding((FrameLayout) rootView, titleText, contentLayout, divider, actionLayout,
                iconView, subtitleText);
    }

    @NonNull
    public static ScreenHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        // Builds a detached header: with no parent, the inflater has nothing to create layout
        // params from, so the root's layout attributes from the file are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenHeaderBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // Passing parent with attach false lets the parent supply layout params for the root,
        // while addView below decides whether it is attached.
        final View root = inflater.inflate(DesignSystemLayouts.screenHeaderLayoutRes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }
}
