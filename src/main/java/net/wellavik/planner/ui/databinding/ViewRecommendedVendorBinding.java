/*
 * Keeps direct references to the views of the recommended-vendor layout, so callers skip repeated
 * lookups. inflate builds the layout without attaching it, adds it to the parent if asked, and
 * hands the root to bind. bind finds each child by ID, stops at the first one missing, and casts
 * the root. Only a fully resolved set of views reaches the private constructor, and every final
 * field points into the one tree that getRoot returns.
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
 * Binding for view_recommended_vendor, the children of RecommendedVendorView.
 */
public final class ViewRecommendedVendorBinding {
    /**
     * bind casts the root to LinearLayout, so a layout with a root of another type fails with
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivItem;

    @NonNull
    public final ImageView ivFavourite;

    @NonNull
    public final TextView tvTitle;

    /**
     * bind does not check that rbRating and tvCounter sit inside vgRating. It only checks that
     * each ID resolves somewhere under the root.
     */
    @NonNull
    public final LinearLayout vgRating;

    @NonNull
    public final RatingBar rbRating;

    @NonNull
    public final TextView tvCounter;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvMatch;

    private ViewRecommendedVendorBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivItem,
            @NonNull ImageView ivFavourite,
            @NonNull TextView tvTitle,
            @NonNull LinearLayout vgRating,
            @NonNull RatingBar rbRating,
            @NonNull TextView tvCounter,
            @NonNull TextView tvLocation,
            @NonNull TextView tvMatch) {
        this.rootView = rootView;
        this.ivItem = ivItem;
        this.ivFavourite = ivFavourite;
        this.tvTitle = tvTitle;
        this.vgRating = vgRating;
        this.rbRating = rbRating;
        this.tvCounter = tvCounter;
        this.tvLocation = tvLocation;
        this.tvMatch = tvMatch;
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
    public static ViewRecommendedVendorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching lets the inflater take the root's layout params from
        // that parent, while adding the view stays with this method.
        View root = inflater.inflate(R.layout.view_recommended_vendor, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRecommendedVendorBinding bind(@NonNull View rootView) {
        // It is declared outside the labeled block so that the throw after the block can still
        // read the ID of the failed lookup.
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            // findViewById searches the root and its whole subtree, so a view with this ID
            // anywhere under the root passes the check.
            id = R.id.ivItem;
            ImageView ivItem = rootView.findViewById(id);
            if (ivItem == null) {
                break missingId;
            }

            id = R.id.ivFavourite;
            ImageView ivFavourite = rootView.findViewById(id);
            if (ivFavourite == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vgRating;
            LinearLayout vgRating = rootView.findViewById(id);
            if (vgRating == null) {
                break missingId;
            }

            id = R.id.rbRating;
            RatingBar rbRating = rootView.findViewById(id);
            if (rbRating == null) {
                break missingId;
            }

            id = R.id.tvCounter;
            TextView tvCounter = rootView.findViewById(id);
            if (tvCounter == null) {
                break missingId;
            }

            id = R.id.tvLocation;
            TextView tvLocation = rootView.findViewById(id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tvMatch;
            TextView tvMatch = rootView.findViewById(id);
            if (tvMatch == null) {
                break missingId;
            }

            // This is reached only when all eight lookups succeed. If tvLocation is missing, for
            // example, the block breaks with id set to R.id.tvLocation, and tvMatch is never
            // looked up.
            return new ViewRecommendedVendorBinding((LinearLayout) rootView, ivItem, ivFavourite, tvTitle, vgRating, rbRating, tvCounter, tvLocation, tvMatch);
        }
        // getResourceName turns the int ID back into its package:type/entry name for the message,
        // and throws Resources.NotFoundException for an ID that is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
