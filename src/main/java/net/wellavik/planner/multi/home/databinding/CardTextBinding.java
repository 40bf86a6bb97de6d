/*
 * Binds a text card whose root is a MaterialCardView holding an icon and three text views. inflate
 * creates the layout and calls bind. bind finds each child by id in order and throws with the
 * first missing id's resource name.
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

public final class CardTextBinding {
    public final MaterialCardView rootView;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView caption;

    public CardTextBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView caption) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // The field named title is filled from the bodyText id, not from the title id.
            id = net.wellavik.planner.multi.home.HomeIds.bodyText;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // subtitle is filled from the footerText id.
            id = net.wellavik.planner.multi.home.HomeIds.footerText;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // caption is the view whose id is title; changing the layout's title view changes
            // caption, not the title field.
            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }

            // The root must be a MaterialCardView, or the cast throws ClassCastException.
            return new CardTextBinding((MaterialCardView) rootView, icon, title, subtitle, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the card root; a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.cardText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
