/*
 * Holds typed references to the photo page's root, image and loading views. inflate builds the
 * layout and passes its root to bind, which looks up each required view and throws if one is
 * absent.
 */
package net.wellavik.planner.features.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mx.com.wellavik.launcher.R;

/**
 * Binding for fragment_gallery_image, the photo page of the gallery.
 */
public final class FragmentGalleryImageBinding {
    /**
     * Private; callers reach it through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ProgressBar loading;

    /**
     * Instances come only from bind, after it has found every view.
     */
    private FragmentGalleryImageBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView image,
            @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.image = image;
        this.loading = loading;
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
    public static FragmentGalleryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with the parent for layout params but not attached; attaching is done below,
        // only when asked.
        View root = inflater.inflate(R.layout.fragment_gallery_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryImageBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Only the first missing view in this order is named.
        missingId: {
            // The image is checked first, so if both views are absent the error names the image's
            // id.
            id = R.id.gallery_image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.gallery_image_loading;
            ProgressBar loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root; any other root type fails here with a
            // ClassCastException.
            return new FragmentGalleryImageBinding((FrameLayout) rootView, image, loading);
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
