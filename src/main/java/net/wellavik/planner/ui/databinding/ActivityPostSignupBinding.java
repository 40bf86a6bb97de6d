/*
 * Holds typed references to the four children of the activity_post_signup layout and to its
 * LinearLayout root. inflate builds the layout with no parent and hands the root to bind. bind
 * looks each child up by ID in a fixed order and either returns a binding holding all of them or
 * throws, naming the first ID it could not find.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.ui.R;

/**
 * Binding for activity_post_signup, the post-signup layer: close, title, subtitle and link list.
 */
public final class ActivityPostSignupBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeLayer;

    @NonNull
    public final TextView layerTitle;

    @NonNull
    public final TextView layerSubtitle;

    @NonNull
    public final RecyclerView linksList;

    private ActivityPostSignupBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeLayer,
            @NonNull TextView layerTitle,
            @NonNull TextView layerSubtitle,
            @NonNull RecyclerView linksList) {
        this.rootView = rootView;
        this.closeLayer = closeLayer;
        this.layerTitle = layerTitle;
        this.layerSubtitle = layerSubtitle;
        this.linksList = linksList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPostSignupBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes become no LayoutParams and nothing is
        // attached; the caller places the root itself.
        return bind(inflater.inflate(R.layout.activity_post_signup, null, false));
    }

    @NonNull
    public static ActivityPostSignupBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding that lookup's ID,
        // which the throw below reports.
        missingId: {
            id = R.id.closeLayer;
            ImageView closeLayer = rootView.findViewById(id);
            if (closeLayer == null) {
                break missingId;
            }
            id = R.id.layerTitle;
            TextView layerTitle = rootView.findViewById(id);
            if (layerTitle == null) {
                break missingId;
            }
            id = R.id.layerSubtitle;
            TextView layerSubtitle = rootView.findViewById(id);
            if (layerSubtitle == null) {
                break missingId;
            }
            id = R.id.linksList;
            RecyclerView linksList = rootView.findViewById(id);
            if (linksList == null) {
                break missingId;
            }
            // Reached only when all four views were found; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityPostSignupBinding((LinearLayout) rootView, closeLayer, layerTitle, layerSubtitle, linksList);
        }
        // getResourceName gives the full name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
