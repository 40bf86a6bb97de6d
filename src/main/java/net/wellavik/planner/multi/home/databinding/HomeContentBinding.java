/*
 * Keeps typed references to the eight child views of the home content layout, whose root is a
 * ConstraintLayout; among them are a GPButton and a RecyclerView. inflate builds
 * HomeLayouts.home_content and passes its root to bind. bind resolves each child by id and throws
 * a NullPointerException naming the first one absent.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;

public final class HomeContentBinding {
    public final ConstraintLayout rootView;

    public final GPButton actionButton;

    public final ImageView imageView;

    public final RecyclerView recyclerView;

    public final TextView descriptionView;

    public final TextView footerView;

    public final View dividerView;

    public final TextView subtitleView;

    public final TextView titleView;

    /**
     * Assigns the arguments unchecked; only instances returned by bind are guaranteed to hold nine
     * non-null references.
     */
    public HomeContentBinding(ConstraintLayout rootView, ImageView imageView, GPButton actionButton,
            TextView titleView, RecyclerView recyclerView, TextView subtitleView,
            TextView descriptionView, TextView footerView, View dividerView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.footerView = footerView;
        this.dividerView = dividerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the parent only informs layout params, then attaches manually
     * if requested; parent must be non-null in that case, since addView is called on it.
     */
    public static HomeContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(HomeLayouts.home_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in the order image, button, title, list, subtitle, label, footer,
     * divider, and stops at the first null. The divider is kept as a plain View, so a view of any
     * class with that id satisfies it, while the other lookups throw ClassCastException on a wrong
     * type.
     */
    public static HomeContentBinding bind(View rootView) {
        int id;
        missingId: {
            ImageView imageView = (ImageView) rootView.findViewById(HomeIds.contentImage);
            if (imageView == null) {
                id = HomeIds.contentImage;
                break missingId;
            }
            GPButton actionButton = (GPButton) rootView.findViewById(HomeIds.actionButton);
            if (actionButton == null) {
                id = HomeIds.actionButton;
                break missingId;
            }
            TextView titleView = (TextView) rootView.findViewById(HomeIds.contentTitle);
            if (titleView == null) {
                id = HomeIds.contentTitle;
                break missingId;
            }
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(HomeIds.contentList);
            if (recyclerView == null) {
                id = HomeIds.contentList;
                break missingId;
            }
            TextView subtitleView = (TextView) rootView.findViewById(HomeIds.contentSubtitle);
            if (subtitleView == null) {
                id = HomeIds.contentSubtitle;
                break missingId;
            }
            // The description text is found under HomeIds.label, an id HomeRatingBinding also
            // binds. findViewById searches only rootView and its descendants, so the two layouts
            // do not interfere.
            TextView descriptionView = (TextView) rootView.findViewById(HomeIds.label);
            if (descriptionView == null) {
                id = HomeIds.label;
                break missingId;
            }
            TextView footerView = (TextView) rootView.findViewById(HomeIds.footer);
            if (footerView == null) {
                id = HomeIds.footer;
                break missingId;
            }
            View dividerView = rootView.findViewById(HomeIds.divider);
            if (dividerView == null) {
                id = HomeIds.divider;
                break missingId;
            }
            return new HomeContentBinding((ConstraintLayout) rootView, imageView, actionButton, titleView, recyclerView, subtitleView, descriptionView, footerView, dividerView);
        }
        // Only the first absent id is reported, and the message carries its resource name rather
        // than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
