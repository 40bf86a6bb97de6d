/*
 * Wraps an inflated banner row and its single BannerGenericView child, found once by id in bind,
 * which inflate also calls after building the layout. A missing child makes bind throw with its
 * id's resource name rather than return a binding with a null field.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;
import net.wellavik.planner.ui.views.banners.BannerGenericView;

/**
 * Binding for banner, a list row that holds one BannerGenericView.
 */
public final class BannerBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BannerGenericView banner;

    private BannerBinding(@NonNull FrameLayout rootView,
            @NonNull BannerGenericView banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends its layout params here; the root is attached in the next step, and
        // only when asked.
        View root = inflater.inflate(R.layout.banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left either by the return or by a break after a failed lookup,
        // which falls through to the throw.
        missingId: {
            id = R.id.banner;
            BannerGenericView banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            return new BannerBinding((FrameLayout) rootView, banner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
