/*
 * Holds direct references to the ConstraintLayout root and the twelve child views of the home card
 * layout, so callers reach them without repeated lookups. inflate builds HomeLayouts.home_card,
 * optionally adds it to a parent, and hands the root to bind. bind resolves each child by its
 * HomeIds constant and either returns a fully populated instance or throws, naming the first view
 * it could not find.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class HomeCardBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
     */
    public final ConstraintLayout rootView;

    public final MaterialCardView cardView;

    public final ImageView badgeImage;

    public final TextView captionView;

    public final LinearLayout detailsLayout;

    public final ImageView iconView;

    public final ImageView leadingIcon;

    public final TextView footerView;

    public final TextView priceView;

    public final View separatorView;

    public final TextView subtitleView;

    public final TextView titleView;

    public final ImageView trailingIcon;

    /**
     * Stores each reference as given, with no null or type checks; bind calls it only after every
     * lookup succeeded, so instances built that way have no null fields. The parameter order
     * differs from the field order above, so positional calls must follow this signature.
     */
    public HomeCardBinding(ConstraintLayout rootView, TextView titleView, ImageView iconView,
            TextView subtitleView, ImageView badgeImage, LinearLayout detailsLayout,
            ImageView leadingIcon, ImageView trailingIcon, MaterialCardView cardView,
            TextView priceView, View separatorView, TextView captionView, TextView footerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.badgeImage = badgeImage;
        this.detailsLayout = detailsLayout;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.cardView = cardView;
        this.priceView = priceView;
        this.separatorView = separatorView;
        this.captionView = captionView;
        this.footerView = footerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attaching forced off, so the parent only supplies layout params for the root,
     * then adds the root itself when asked; either way the tree then goes through bind. When
     * attachToParent is true, parent must not be null, because addView is called on it.
     */
    public static HomeCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(HomeLayouts.home_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the twelve children in a fixed order inside the labelled block. The first null
     * result records its id and breaks out, skipping the rest, so only that one view is named: if
     * both cardTitle and cardIcon are absent, the message names cardTitle. A view of the wrong
     * class fails at its cast with ClassCastException instead.
     */
    public static HomeCardBinding bind(View rootView) {
        int id;
        missingId: {
            TextView titleView = (TextView) rootView.findViewById(HomeIds.cardTitle);
            if (titleView == null) {
                id = HomeIds.cardTitle;
                break missingId;
            }
            ImageView iconView = (ImageView) rootView.findViewById(HomeIds.cardIcon);
            if (iconView == null) {
                id = HomeIds.cardIcon;
                break missingId;
            }
            TextView subtitleView = (TextView) rootView.findViewById(HomeIds.cardSubtitle);
            if (subtitleView == null) {
                id = HomeIds.cardSubtitle;
                break missingId;
            }
            ImageView badgeImage = (ImageView) rootView.findViewById(HomeIds.badge);
            if (badgeImage == null) {
                id = HomeIds.badge;
                break missingId;
            }
            LinearLayout detailsLayout = (LinearLayout) rootView.findViewById(HomeIds.detailsLayout);
            if (detailsLayout == null) {
                id = HomeIds.detailsLayout;
                break missingId;
            }
            ImageView leadingIcon = (ImageView) rootView.findViewById(HomeIds.leadingIcon);
            if (leadingIcon == null) {
                id = HomeIds.leadingIcon;
                break missingId;
            }
            ImageView trailingIcon = (ImageView) rootView.findViewById(HomeIds.trailingIcon);
            if (trailingIcon == null) {
                id = HomeIds.trailingIcon;
                break missingId;
            }
            MaterialCardView cardView = (MaterialCardView) rootView.findViewById(HomeIds.card);
            if (cardView == null) {
                id = HomeIds.card;
                break missingId;
            }
            TextView priceView = (TextView) rootView.findViewById(HomeIds.price);
            if (priceView == null) {
                id = HomeIds.price;
                break missingId;
            }
            View separatorView = rootView.findViewById(HomeIds.separator);
            if (separatorView == null) {
                id = HomeIds.separator;
                break missingId;
            }
            TextView captionView = (TextView) rootView.findViewById(HomeIds.caption);
            if (captionView == null) {
                id = HomeIds.caption;
                break missingId;
            }
            TextView footerView = (TextView) rootView.findViewById(HomeIds.cardFooter);
            if (footerView == null) {
                id = HomeIds.cardFooter;
                break missingId;
            }
            // Reached only when all twelve lookups returned non-null; the root itself must be a
            // ConstraintLayout or this cast throws.
            return new HomeCardBinding((ConstraintLayout) rootView, titleView, iconView, subtitleView, badgeImage, detailsLayout, leadingIcon, trailingIcon, cardView, priceView, separatorView, captionView, footerView);
        }
        // Every path that reaches here assigned id just before its break, so the resource name
        // always matches the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
