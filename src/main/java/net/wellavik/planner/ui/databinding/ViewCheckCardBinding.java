/*
 * Merges view_check_card into the view that hosts it and exposes the title, subtitle, check image
 * and content container. inflate requires a parent, adds the layout's children to it, and binds
 * against that parent, which then serves as the root. bind resolves the four IDs in order. It
 * either returns a binding holding all of them or throws a NullPointerException naming the first
 * one absent.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_check_card, the content of CheckCardView.
 */
public final class ViewCheckCardBinding {
    /**
     * This is the parent given to inflate, or whatever view was passed to bind. It is not cast, so
     * any View type is accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final LinearLayout llContent;

    private ViewCheckCardBinding(@NonNull View rootView,
            @NonNull TextView tvTitle,
            @NonNull TextView tvSubtitle,
            @NonNull ImageView ivCheck,
            @NonNull LinearLayout llContent) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.ivCheck = ivCheck;
        this.llContent = llContent;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is a merge: its views are added straight to parent, which becomes the root.
     */
    @NonNull
    public static ViewCheckCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Guards the merge inflate, which cannot attach the layout's children without a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_check_card, parent);
        // bind searches all of parent, not just the views that were just added.
        return bind(parent);
    }

    @NonNull
    public static ViewCheckCardBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            ImageView ivCheck = rootView.findViewById(id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            // Unlike the bindings that inflate without attaching, nothing is cast here, so bind
            // succeeds on any View that contains all four IDs.
            return new ViewCheckCardBinding(rootView, tvTitle, tvSubtitle, ivCheck, llContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
