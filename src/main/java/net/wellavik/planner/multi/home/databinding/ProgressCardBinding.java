/*
 * Binds a LinearLayout root holding an icon, a progress bar, a MaterialCardView, a title and a
 * subtitle. bind looks the five up by id in that order and builds the binding only when all of
 * them exist. Otherwise it throws, naming the first id whose lookup returned null. There is no
 * inflate method, so it only works on a view inflated elsewhere.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.multi.home.HomeIds;

public final class ProgressCardBinding {

    public final LinearLayout root;

    public final ImageView icon;
    public final ProgressBar progressBar;
    public final MaterialCardView card;
    public final TextView title;
    public final TextView subtitle;

    public ProgressCardBinding(@NonNull LinearLayout root,
                               @NonNull ImageView icon,
                               @NonNull ProgressBar progressBar,
                               @NonNull MaterialCardView card,
                               @NonNull TextView title,
                               @NonNull TextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.progressBar = progressBar;
        this.card = card;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressCardBinding bind(@NonNull View view) {
        // id is reassigned before each lookup. If the progress card is missing, for instance, the
        // message names HomeIds.progressCard even though the icon and progress bar were found.
        int id = HomeIds.icon;
        ImageView icon = view.findViewById(id);
        if (icon != null) {
            id = HomeIds.progressBar;
            ProgressBar progressBar = view.findViewById(id);
            if (progressBar != null) {
                id = HomeIds.progressCard;
                MaterialCardView card = view.findViewById(id);
                if (card != null) {
                    id = HomeIds.progressTitle;
                    TextView title = view.findViewById(id);
                    if (title != null) {
                        id = HomeIds.subtitle;
                        TextView subtitle = view.findViewById(id);
                        if (subtitle != null) {
                            // The root must be a LinearLayout. The card is a separate child found
                            // by HomeIds.progressCard, not the root, and a root of another type
                            // throws ClassCastException here.
                            return new ProgressCardBinding((LinearLayout) view, icon, progressBar, card, title, subtitle);
                        }
                    }
                }
            }
        }
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
