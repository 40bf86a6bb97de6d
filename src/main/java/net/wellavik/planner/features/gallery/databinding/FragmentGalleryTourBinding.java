/*
 * Holds typed references to the gallery tour layout's FrameLayout root, its ImageView and its
 * Button. inflate turns the layout into views and passes the root to bind. bind looks up each
 * child by id in a fixed order, screenshot then button, and either returns the binding or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so a binding
 * stays tied to the one view tree it was built from.
 */
package net.wellavik.planner.features.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mx.com.wellavik.launcher.R;

/**
 * Binding for fragment_gallery_tour, the virtual tour page of the gallery.
 */
public final class FragmentGalleryTourBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView screenshot;

    @NonNull
    public final Button tourButton;

    private FragmentGalleryTourBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView screenshot,
            @NonNull Button tourButton) {
        this.rootView = rootView;
        this.screenshot = screenshot;
        this.tourButton = tourButton;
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
    public static FragmentGalleryTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching still lets the inflater build layout params for the
        // root from its layout_ attributes.
        View root = inflater.inflate(R.layout.fragment_gallery_tour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryTourBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that after a break it still holds the id
        // whose lookup failed.
        int id;
        // Only the first missing view in this order is named.
        missingId: {
            id = R.id.gallery_tour_screenshot;
            ImageView screenshot = rootView.findViewById(id);
            if (screenshot == null) {
                break missingId;
            }

            id = R.id.gallery_tour_button;
            Button tourButton = rootView.findViewById(id);
            if (tourButton == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; a root of another type makes
            // this throw ClassCastException.
            return new FragmentGalleryTourBinding((FrameLayout) rootView, screenshot, tourButton);
        }
        // Reached only through a break; getResourceName turns the failed id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
