/*
 * Binds the location permission screen. inflate creates the layout, and bind resolves the image
 * and the two buttons and builds the binding, so every path to an instance passes through bind's
 * checks. rootView is private and reached through getRoot, while the three views are public final
 * fields.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mx.com.wellavik.launcher.R;

/**
 * Binding for activity_permission, the screen that asks for location access.
 */
public final class ActivityPermissionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView locationImage;

    @NonNull
    public final Button allowButton;

    @NonNull
    public final Button closeButton;

    private ActivityPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView locationImage,
            @NonNull Button allowButton,
            @NonNull Button closeButton) {
        this.rootView = rootView;
        this.locationImage = locationImage;
        this.allowButton = allowButton;
        this.closeButton = closeButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form never attaches, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false and adding the root afterwards keeps the result
        // equal to the layout's own root, which bind needs for its LinearLayout cast. A non-null
        // parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.locationImage;
            ImageView locationImage = rootView.findViewById(id);
            if (locationImage == null) {
                break missingId;
            }

            id = R.id.allowButton;
            Button allowButton = rootView.findViewById(id);
            if (allowButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the cast requires the layout's root to
            // be a LinearLayout.
            return new ActivityPermissionBinding((LinearLayout) rootView, locationImage, allowButton, closeButton);
        }
        // Example: if locationImage is found but allowButton is not, id still holds
        // R.id.allowButton and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
