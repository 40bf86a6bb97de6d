/*
 * Holds the three children of view_reviews_step2: the text input and the later and send buttons.
 * inflate builds the layout detached and hands its root to bind. bind finds each child by id in a
 * fixed order and returns a binding only when all three exist, throwing otherwise.
 */
package net.wellavik.planner.features.reviews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.features.reviews.R;

/**
 * Binding for view_reviews_step2, the children of ReviewsStep2View.
 */
public final class ViewReviewsStep2Binding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText input;

    @NonNull
    public final Button later;

    @NonNull
    public final Button send;

    /**
     * Reached only from bind once every lookup has succeeded, which is why the fields can be
     * non-null.
     */
    private ViewReviewsStep2Binding(@NonNull LinearLayout rootView,
            @NonNull EditText input,
            @NonNull Button later,
            @NonNull Button send) {
        this.rootView = rootView;
        this.input = input;
        this.later = later;
        this.send = send;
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
    public static ViewReviewsStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, supplies layout params even though the root is not attached yet.
        View root = inflater.inflate(R.layout.view_reviews_step2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewReviewsStep2Binding bind(@NonNull View rootView) {
        int id;
        // Only the first missing view in this order is named.
        missingId: {
            // Checked first, so a layout missing both input and send reports the input's id.
            id = R.id.reviews_step2_input;
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.reviews_step2_later;
            Button later = rootView.findViewById(id);
            if (later == null) {
                break missingId;
            }

            id = R.id.reviews_step2_send;
            Button send = rootView.findViewById(id);
            if (send == null) {
                break missingId;
            }

            // Needs a LinearLayout root; any other type throws ClassCastException.
            return new ViewReviewsStep2Binding((LinearLayout) rootView, input, later, send);
        }
        // id still holds the failed lookup's id, turned here into its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
