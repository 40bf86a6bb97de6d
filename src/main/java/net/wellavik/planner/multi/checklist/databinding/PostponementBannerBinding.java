/*
 * Wraps an inflated postponement banner: inflate builds the view tree and passes it to bind, which
 * looks up the title, action and close views by id and holds them in final fields. Callers then
 * reach each view directly, and getRoot gives back the root as a LinearLayout.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for postponement_banner, the postponement banner of the checklist.
 */
public final class PostponementBannerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final ImageView closeButton;

    private PostponementBannerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView titleView,
            @NonNull TextView actionButton,
            @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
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
    public static PostponementBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with false still lets the inflater use the parent's layout params,
        // while adding the view is left to the step below.
        View root = inflater.inflate(R.layout.postponement_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PostponementBannerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before checking, so breaking out leaves id naming the first
        // view not found; the order title, action, close decides which missing view is reported
        // when several are absent.
        missingId: {
            id = R.id.banner_title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.banner_action;
            TextView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.banner_close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            // Reached only when all three views exist; the cast needs the layout's root to be a
            // LinearLayout, or a ClassCastException is thrown.
            return new PostponementBannerBinding((LinearLayout) rootView, titleView, actionButton, closeButton);
        }
        // Only reached through a break; getResourceName turns the numeric id into its
        // package:type/name form so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
