/*
 * Holds the review summary's image, info container, title, subtitle, rating bar and count views
 * after one lookup pass. inflate creates review_summary without attaching it, adds the root to
 * parent only when asked, and passes that root to bind. bind searches the root for the six IDs in
 * order and builds the binding only if every one is found. If any is missing, it throws a
 * NullPointerException with the first missing ID's resource name.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for review_summary, the children of ReviewSummaryView.
 */
public final class ReviewSummaryBinding {
    /**
     * The layout's own top view, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TextView count;

    private ReviewSummaryBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image,
            @NonNull LinearLayout infoContainer,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull RatingBar ratingBar,
            @NonNull TextView count) {
        this.rootView = rootView;
        this.image = image;
        this.infoContainer = infoContainer;
        this.title = title;
        this.subtitle = subtitle;
        this.ratingBar = ratingBar;
        this.count = count;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ReviewSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent here only supplies layout params; attachment happens below, so the
        // returned root is always the inflated view itself and not parent.
        View root = inflater.inflate(R.layout.review_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReviewSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            // image is checked first, so when several views are absent the message names image
            // before any of the others.
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.infoContainer;
            LinearLayout infoContainer = rootView.findViewById(id);
            if (infoContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBar ratingBar = rootView.findViewById(id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.count;
            TextView count = rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException even when
            // all six children were found.
            return new ReviewSummaryBinding((LinearLayout) rootView, image, infoContainer, title, subtitle, ratingBar, count);
        }
        // getResourceName turns id into a name of the form package:id/entry for the message, and
        // id is always the one set just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
