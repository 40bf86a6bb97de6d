/*
 * Wraps a banner layout whose root view is itself a HomeScreenBasicBanner, so no child lookups are
 * needed. inflate builds the view and hands it to bind, which only checks it for null and casts
 * it; getRoot returns the same object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicBanner;

public final class BasicBannerBinding {
    public final HomeScreenBasicBanner rootView;

    public BasicBannerBinding(@NonNull HomeScreenBasicBanner rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public HomeScreenBasicBanner getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicBannerBinding bind(@NonNull View rootView) {
        // A null view fails here with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");

        // The layout root must be a HomeScreenBasicBanner; any other view type throws
        // ClassCastException here instead of failing later when it is used.
        return new BasicBannerBinding((HomeScreenBasicBanner) rootView);
    }

    @NonNull
    public static BasicBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets parent supply layout params but does not attach the view. The
        // view is attached by hand below, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.basicBanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
