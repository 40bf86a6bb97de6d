/*
 * Binds a row layout rooted in a CoordinatorLayout that holds a check box, a leading icon and two
 * text views. inflate creates the layout and passes its root to bind, which looks up each child by
 * id in order and throws on the first one missing. The constructor stores the root in the field
 * named root, which getRoot returns.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CheckableCoordinatorBinding {
    /**
     * Holds the layout root; the constructor fills it from its rootView parameter.
     */
    public final CoordinatorLayout root;

    public final CheckBox checkBox;

    public final TextView firstText;

    public final ImageView icon;

    public final TextView secondText;
    /**
     * Lookup order is checkBox, description, leadingIcon, title; when several are missing, the
     * first in that order is the one reported.
     */
    public static CheckableCoordinatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.checkBox;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            // firstText is the view with the description id.
            id = net.wellavik.planner.multi.home.HomeIds.description;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.leadingIcon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // secondText is the view with the title id; the field names do not match the ids they
            // come from.
            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
            return new CheckableCoordinatorBinding((CoordinatorLayout) rootView, checkBox, firstText, icon,
                    secondText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static CheckableCoordinatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so bind receives the inflated root rather than parent; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.checkableCoordinator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public CheckableCoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull CheckBox checkBox,
            @NonNull TextView firstText, @NonNull ImageView icon, @NonNull TextView secondText) {
        this.root = rootView;
        this.checkBox = checkBox;
        this.firstText = firstText;
        this.icon = icon;
        this.secondText = secondText;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

}
