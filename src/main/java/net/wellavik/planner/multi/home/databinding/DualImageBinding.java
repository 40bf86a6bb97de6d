/*
 * Binds two images and a label whose layout is inflated straight into an existing parent. inflate
 * adds the layout's views to parent and then binds parent itself, so rootView is the caller's
 * ViewGroup rather than a new view. bind looks up the three children in order and throws on the
 * first one missing.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class DualImageBinding {
    /**
     * Typed only as View because it may be whatever container the views were inflated into.
     */
    public final View rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView label;

    public DualImageBinding(@NonNull View rootView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull TextView label) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.label = label;
    }

    @NonNull
    public static DualImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.firstImage;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.secondImage;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // No cast is made, so any view type is accepted as the root.
            return new DualImageBinding(rootView, firstImage, secondImage, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DualImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent only when parent is non-null. Rejecting null
        // here keeps bind from searching an unrelated view.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.dualImage, parent);
        // parent is bound, not the inflated result. The lookups therefore search every child of
        // parent, including views that were there before.
        return bind(parent);
    }
}
