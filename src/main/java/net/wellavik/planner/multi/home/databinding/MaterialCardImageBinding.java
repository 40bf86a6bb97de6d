/*
 * Binds an image card whose root is a MaterialCardView with an icon, a title and a subtitle.
 * inflate creates the layout unattached and passes its root to bind. bind looks up the icon, title
 * and subtitle ids in that order and throws with the first missing one's resource name.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

public final class MaterialCardImageBinding {
    public final MaterialCardView rootView;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public MaterialCardImageBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MaterialCardImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Unlike several sibling bindings, each field here comes from the id of the same name.
            id = net.wellavik.planner.multi.home.HomeIds.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // The root must be a MaterialCardView, or the cast throws ClassCastException.
            return new MaterialCardImageBinding((MaterialCardView) rootView, icon, title, subtitle);
        }
        // For example, a card missing both icon and subtitle reports the icon id, which is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MaterialCardImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params while bind still receives the inflated
        // card; attaching to a null parent fails at addView.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.materialCardImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
