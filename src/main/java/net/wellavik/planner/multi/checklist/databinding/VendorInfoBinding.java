/*
 * Holds typed references to the views of one inflated layout: an image inside a MaterialCardView,
 * two texts, and a LinearLayout holding a RatingBar and a text. inflate builds the views and
 * passes the root to bind, which looks up each child by ID in a fixed order. Only when every
 * lookup succeeds does bind build the instance through the private constructor; otherwise it
 * throws a NullPointerException that names the missing ID. Callers fill the public fields with
 * their data and add getRoot() to their hierarchy.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for vendor_info, the children of VendorInfoView.
 */
public final class VendorInfoBinding {
    /**
     * ConstraintLayout because bind casts the root to that class; getRoot is the only way out.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView mcvVendorImage;

    @NonNull
    public final ImageView ivVendorImage;

    @NonNull
    public final TextView tvVendorName;

    @NonNull
    public final TextView tvVendorLocation;

    @NonNull
    public final LinearLayout llVendorRatingContainer;

    /**
     * Typed as RatingBar, so callers can set the rating value on it directly.
     */
    @NonNull
    public final RatingBar rbRating;

    @NonNull
    public final TextView tvReviews;

    /**
     * Private, so an instance exists only once bind has found all seven views.
     */
    private VendorInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView mcvVendorImage,
            @NonNull ImageView ivVendorImage,
            @NonNull TextView tvVendorName,
            @NonNull TextView tvVendorLocation,
            @NonNull LinearLayout llVendorRatingContainer,
            @NonNull RatingBar rbRating,
            @NonNull TextView tvReviews) {
        this.rootView = rootView;
        this.mcvVendorImage = mcvVendorImage;
        this.ivVendorImage = ivVendorImage;
        this.tvVendorName = tvVendorName;
        this.tvVendorLocation = tvVendorLocation;
        this.llVendorRatingContainer = llVendorRatingContainer;
        this.rbRating = rbRating;
        this.tvReviews = tvReviews;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static VendorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so that parent supplies only layout params; the
        // addView below attaches the root when asked.
        View root = inflater.inflate(R.layout.vendor_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.mcv_vendor_image;
            MaterialCardView mcvVendorImage = rootView.findViewById(id);
            if (mcvVendorImage == null) {
                break missingId;
            }

            // findViewById searches the whole subtree of rootView, so this view is found even when
            // it sits inside the card looked up just before.
            id = R.id.iv_vendor_image;
            ImageView ivVendorImage = rootView.findViewById(id);
            if (ivVendorImage == null) {
                break missingId;
            }

            id = R.id.tv_vendor_name;
            TextView tvVendorName = rootView.findViewById(id);
            if (tvVendorName == null) {
                break missingId;
            }

            id = R.id.tv_vendor_location;
            TextView tvVendorLocation = rootView.findViewById(id);
            if (tvVendorLocation == null) {
                break missingId;
            }

            // Looked up as LinearLayout; a view of another class with this ID fails with
            // ClassCastException rather than with the missing-view error.
            id = R.id.ll_vendor_rating_container;
            LinearLayout llVendorRatingContainer = rootView.findViewById(id);
            if (llVendorRatingContainer == null) {
                break missingId;
            }

            id = R.id.rb_rating;
            RatingBar rbRating = rootView.findViewById(id);
            if (rbRating == null) {
                break missingId;
            }

            id = R.id.tv_reviews;
            TextView tvReviews = rootView.findViewById(id);
            if (tvReviews == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view; a root that is not a
            // ConstraintLayout throws ClassCastException at this cast.
            return new VendorInfoBinding((ConstraintLayout) rootView, mcvVendorImage, ivVendorImage, tvVendorName, tvVendorLocation, llVendorRatingContainer, rbRating, tvReviews);
        }
        // Resolves the ID left by the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
