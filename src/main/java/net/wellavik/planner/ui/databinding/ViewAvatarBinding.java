/*
 * Gives typed access to the letter text and the icon and image views inside the circular avatar
 * card. inflate creates the card detached and passes it to bind. bind finds the three children by
 * id in the order letter, icon, image. It returns a binding only when all exist; otherwise it
 * throws, naming the first missing id.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_avatar, the card AvatarView draws as a circle.
 */
public final class ViewAvatarBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView letter;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    private ViewAvatarBinding(@NonNull MaterialCardView rootView,
            @NonNull TextView letter,
            @NonNull ImageView icon,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.letter = letter;
        this.icon = icon;
        this.image = image;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can build the card's layout params; attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.view_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAvatarBinding bind(@NonNull View rootView) {
        int id;
        // After a break, id still holds the lookup that failed: if letter and icon resolve but
        // image does not, the message names image.
        missingId: {
            id = R.id.letter;
            TextView letter = rootView.findViewById(id);
            if (letter == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // rootView must be a MaterialCardView; any other root throws ClassCastException before
            // a binding is built.
            return new ViewAvatarBinding((MaterialCardView) rootView, letter, icon, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
