/*
 * Binds a card layout whose MaterialCardView root holds a check control, a container, a link, a
 * title, an icon inside a frame, a divider and a subtitle. inflate creates the layout from
 * HomeLayouts.checkCard and hands the view to bind. bind resolves the eight children by id and
 * nests each lookup inside the success of the one before it. Every field is final and set once in
 * the constructor, so the binding never changes after bind returns.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.libraries.lib_design_system.views.gplink.GPLink;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.check.CheckView;

public final class CheckCardBinding {

    public final MaterialCardView root;

    public final CheckView check;

    public final ConstraintLayout container;

    public final GPLink link;

    public final TextView titleText;

    public final ImageView icon;

    public final FrameLayout iconFrame;

    public final View divider;

    public final TextView subtitle;

    public CheckCardBinding(
            @NonNull MaterialCardView root,
            @NonNull CheckView check,
            @NonNull ConstraintLayout container,
            @NonNull GPLink link,
            @NonNull TextView titleText,
            @NonNull ImageView icon,
            @NonNull FrameLayout iconFrame,
            @NonNull View divider,
            @NonNull TextView subtitle) {
        this.root = root;
        this.check = check;
        this.container = container;
        this.link = link;
        this.titleText = titleText;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.divider = divider;
        this.subtitle = subtitle;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static CheckCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // With attachToRoot false the parent only supplies LayoutParams and nothing is attached,
        // so the view returned is always the layout root and not the parent; attaching is left to
        // the explicit addView below.
        View view = inflater.inflate(HomeLayouts.checkCard, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CheckCardBinding bind(@NonNull View view) {
        // Each step sets id before its lookup, so the fall-through below reports exactly the view
        // that was not found. For example, if the link is missing, id still holds HomeIds.cardLink
        // when the nesting ends, even though the check and the container were found.
        int id = HomeIds.cardCheck;
        CheckView check = view.findViewById(id);
        if (check != null) {
            id = HomeIds.cardContainer;
            ConstraintLayout container = view.findViewById(id);
            if (container != null) {
                id = HomeIds.cardLink;
                GPLink link = view.findViewById(id);
                if (link != null) {
                    id = HomeIds.title;
                    TextView titleText = view.findViewById(id);
                    if (titleText != null) {
                        id = HomeIds.image;
                        ImageView icon = view.findViewById(id);
                        if (icon != null) {
                            id = HomeIds.imageFrame;
                            FrameLayout iconFrame = view.findViewById(id);
                            if (iconFrame != null) {
                                id = HomeIds.divider;
                                View divider = view.findViewById(id);
                                if (divider != null) {
                                    id = HomeIds.subtitle;
                                    TextView subtitle = view.findViewById(id);
                                    if (subtitle != null) {
                                        // The cast requires the view passed in to be a
                                        // MaterialCardView. That same object is stored as root and
                                        // returned by getRoot.
                                        return new CheckCardBinding(
                                                (MaterialCardView) view,
                                                check,
                                                container,
                                                link,
                                                titleText,
                                                icon,
                                                iconFrame,
                                                divider,
                                                subtitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName returns the full package:type/entry name, so the message identifies the
        // id itself. If id does not name a resource, it throws Resources.NotFoundException instead
        // of this NullPointerException.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
