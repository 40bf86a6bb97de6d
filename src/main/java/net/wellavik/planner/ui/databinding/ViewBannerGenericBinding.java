/*
 * Gives typed access to a generic banner card made of two images, a title, a description and a
 * submit text view. inflate builds view_banner_generic without attaching it, optionally adds it to
 * parent, and passes its root to bind. bind looks up five children by ID and fills both rootView
 * and mcvBannerGeneric with the same cast root card, so those two fields always refer to one
 * object. A missing child stops the build with a NullPointerException naming that child's ID.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_banner_generic. The root card is also the mcvBannerGeneric field.
 */
public final class ViewBannerGenericBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * No findViewById is done for this field; it comes from casting bind's argument, so no ID is
     * checked for it.
     */
    @NonNull
    public final MaterialCardView mcvBannerGeneric;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivDescriptionImage;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvBannerGenericSubmit;

    private ViewBannerGenericBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView mcvBannerGeneric,
            @NonNull ImageView ivImage,
            @NonNull TextView tvTitle,
            @NonNull ImageView ivDescriptionImage,
            @NonNull TextView tvDescription,
            @NonNull TextView tvBannerGenericSubmit) {
        this.rootView = rootView;
        this.mcvBannerGeneric = mcvBannerGeneric;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
        this.ivDescriptionImage = ivDescriptionImage;
        this.tvDescription = tvDescription;
        this.tvBannerGenericSubmit = tvBannerGenericSubmit;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ViewBannerGenericBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Using false keeps parent's layout params available without adding the card. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_banner_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBannerGenericBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            // If ivImage and tvDescription are both absent, the exception names ivImage, since it
            // is checked first.
            id = R.id.ivImage;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ivDescriptionImage;
            ImageView ivDescriptionImage = rootView.findViewById(id);
            if (ivDescriptionImage == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvBannerGenericSubmit;
            TextView tvBannerGenericSubmit = rootView.findViewById(id);
            if (tvBannerGenericSubmit == null) {
                break missingId;
            }

            // Both the root and mcvBannerGeneric come from this single cast, so a root that is not
            // a MaterialCardView throws ClassCastException only after all five lookups have
            // succeeded.
            return new ViewBannerGenericBinding((MaterialCardView) rootView, (MaterialCardView) rootView, ivImage, tvTitle, ivDescriptionImage, tvDescription, tvBannerGenericSubmit);
        }
        // getResourceName turns the stored id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
