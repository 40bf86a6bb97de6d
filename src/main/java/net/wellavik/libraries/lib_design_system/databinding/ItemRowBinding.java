/*
 * Binds an item row with four required views found under a given root: a header LinearLayout, a
 * title TextView, a body LinearLayout and a footer LinearLayout. inflate attaches the row layout
 * straight into the parent and then binds the parent itself. So rootView is that parent, not a
 * freshly inflated root.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.wellavik.libraries.lib_design_system.DesignSystemIds;
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts;

import java.util.Objects;

/**
 * View binding consumido desde Design System.
 */
public final class ItemRowBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView titleText;

    public ItemRowBinding(@NonNull final View rootView,
                          @NonNull final LinearLayout headerLayout,
                          @NonNull final TextView titleText,
                          @NonNull final LinearLayout bodyLayout,
                          @NonNull final LinearLayout footerLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static ItemRowBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup, so the failure message names exactly the id that
        // was just missed; lookups stop at the first missing view.
        int id = DesignSystemIds.headerLayoutId;
        final LinearLayout headerLayout = rootView.findViewById(id);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.rowTitleTextId;
        final TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.bodyLayoutId;
        final LinearLayout bodyLayout = rootView.findViewById(id);
        if (bodyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = DesignSystemIds.footerLayoutId;
        final LinearLayout footerLayout = rootView.findViewById(id);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // rootView is kept as a plain View, so no cast is applied to the view passed in.
        return new ItemRowBinding(rootView, headerLayout, titleText, bodyLayout, footerLayout);
    }

    @NonNull
    public static ItemRowBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        // A null parent is rejected with a NullPointerException whose message is "parent", before
        // anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate adds the inflated views to parent, so searching parent
        // afterwards finds them; if parent already holds views with the same ids, the first match
        // findViewById reaches is used.
        inflater.inflate(DesignSystemLayouts.itemRowLayoutRes, parent);
        return bind(parent);
    }
}
