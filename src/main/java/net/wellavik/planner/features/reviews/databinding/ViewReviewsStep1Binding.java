/*
 * Holds the five children of view_reviews_step1: the close button, the title, the subtitle and the
 * negative and positive option buttons. inflate builds the layout detached and passes its root to
 * bind. bind looks up each child in a fixed order and returns a binding only when all five are
 * found; otherwise it throws with the first missing id.
 */
package net.wellavik.planner.features.reviews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.features.reviews.R;

/**
 * Binding for view_reviews_step1, the children of ReviewsStep1View.
 */
public final class ViewReviewsStep1Binding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton close;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final Button negativeOption;

    @NonNull
    public final Button positiveOption;

    /**
     * Only bind calls this, after all five lookups have succeeded, so no field is ever null.
     */
    private ViewReviewsStep1Binding(@NonNull LinearLayout rootView,
            @NonNull ImageButton close,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull Button negativeOption,
            @NonNull Button positiveOption) {
        this.rootView = rootView;
        this.close = close;
        this.title = title;
        this.subtitle = subtitle;
        this.negativeOption = negativeOption;
        this.positiveOption = positiveOption;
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
    public static ViewReviewsStep1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching still gives the root the parent's layout
        // params.
        View root = inflater.inflate(R.layout.view_reviews_step1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewReviewsStep1Binding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup; when a lookup fails, the break leaves it on that id
        // for the error.
        int id;
        // Only the first missing view in this order is named.
        missingId: {
            // The order here decides which id the error names when several children are absent,
            // e.g. a layout lacking both close and title reports close.
            id = R.id.reviews_step1_close;
            ImageButton close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.reviews_step1_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.reviews_step1_subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.reviews_step1_negative;
            Button negativeOption = rootView.findViewById(id);
            if (negativeOption == null) {
                break missingId;
            }

            id = R.id.reviews_step1_positive;
            Button positiveOption = rootView.findViewById(id);
            if (positiveOption == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ViewReviewsStep1Binding((LinearLayout) rootView, close, title, subtitle, negativeOption, positiveOption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child is reported as a NullPointerException carrying the resource name,
        // package:id/name, instead of leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
