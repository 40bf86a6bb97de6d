/*
 * Binds a ConstraintLayout root that contains a MaterialCardView and an ImageView. inflate builds
 * the layout from HomeLayouts.imageCard and hands it to bind. bind finds the card and then the
 * image, returns the binding only when both exist, and otherwise throws with the resource name of
 * the missing one.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class ImageCardBinding {

    public final ConstraintLayout root;

    public final MaterialCardView card;

    public final ImageView image;

    public ImageCardBinding(@NonNull ConstraintLayout root,
                            @NonNull MaterialCardView card,
                            @NonNull ImageView image) {
        this.root = root;
        this.card = card;
        this.image = image;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View view = inflater.inflate(HomeLayouts.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View view) {
        // The card is looked up first, so when both views are absent the message names
        // HomeIds.imageCardView and not the image id.
        int id = HomeIds.imageCardView;
        MaterialCardView card = view.findViewById(id);
        if (card != null) {
            id = HomeIds.image;
            ImageView image = view.findViewById(id);
            if (image != null) {
                // The root must itself be a ConstraintLayout. The card is a child found by id, not
                // the root, and a root of another type throws ClassCastException here.
                return new ImageCardBinding((ConstraintLayout) view, card, image);
            }
        }

        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
