/*
 * Holds the two step views of fragment_reviews, looked up once by id so callers reach them through
 * fields. inflate builds the layout detached and passes its root to bind, which checks each step
 * in a fixed order and either returns a binding or throws, naming the first step it could not
 * find.
 */
package net.wellavik.planner.features.reviews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.features.reviews.views.ReviewsStep1View;
import net.wellavik.planner.features.reviews.views.ReviewsStep2View;
import net.wellavik.planner.features.reviews.R;

/**
 * Binding for fragment_reviews: the two steps of the review layer, both hidden until set up.
 */
public final class FragmentReviewsBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ReviewsStep1View reviewsStep1;

    @NonNull
    public final ReviewsStep2View reviewsStep2;

    /**
     * Private, so a binding only comes from bind, which has already checked that every view is
     * present.
     */
    private FragmentReviewsBinding(@NonNull FrameLayout rootView,
            @NonNull ReviewsStep1View reviewsStep1,
            @NonNull ReviewsStep2View reviewsStep2) {
        this.rootView = rootView;
        this.reviewsStep1 = reviewsStep1;
        this.reviewsStep2 = reviewsStep2;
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
    public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching lets the inflater give the root the parent's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReviewsBinding bind(@NonNull View rootView) {
        // Always holds the last id tried, so after a break it is the id whose view was missing.
        int id;
        // Only the first missing view in this order is named.
        missingId: {
            id = R.id.reviews_step1;
            ReviewsStep1View reviewsStep1 = rootView.findViewById(id);
            if (reviewsStep1 == null) {
                break missingId;
            }

            id = R.id.reviews_step2;
            ReviewsStep2View reviewsStep2 = rootView.findViewById(id);
            if (reviewsStep2 == null) {
                break missingId;
            }

            // A root of any type other than FrameLayout throws ClassCastException here.
            return new FragmentReviewsBinding((FrameLayout) rootView, reviewsStep1, reviewsStep2);
        }
        // Gives the full resource name, package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
