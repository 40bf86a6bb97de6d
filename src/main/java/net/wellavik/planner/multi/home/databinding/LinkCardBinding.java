/*
 * Binds a MaterialCardView holding a link and two text views, starting from an already inflated
 * view. bind looks up the three children by id in order and throws on the first one missing;
 * getRoot returns the card.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;

public final class LinkCardBinding {
    public final MaterialCardView rootView;

    public final GPLink link;

    public final TextView title;

    public final TextView subtitle;

    public LinkCardBinding(@NonNull MaterialCardView rootView, @NonNull GPLink link,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.link = link;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.cardLink;
            GPLink link = rootView.findViewById(id);
            if (link == null) {
                break missingId;
            }

            // title is filled from the cardText id.
            id = net.wellavik.planner.multi.home.HomeIds.cardText;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // subtitle is the view with the title id.
            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // The root must be a MaterialCardView, or the cast throws ClassCastException.
            return new LinkCardBinding((MaterialCardView) rootView, link, title, subtitle);
        }
        // The first missing id in the order cardLink, cardText, title is the one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
