/*
 * Binds a filterable list card whose root is a BetterViewAnimator. Its children are a container,
 * an error layout, a filter bar, a RecyclerView, a loading view, a button and two text views.
 * inflate creates the layout and calls bind, which resolves the eight children in a fixed order
 * and throws with the first missing id's resource name. contentAnimator and rootView are the same
 * object.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class FilterBarBinding {
    public final BetterViewAnimator rootView;

    public final LinearLayout container;

    public final StateCardErrorLayout errorCard;

    public final GPFilterBarView filterBar;

    public final RecyclerView recyclerView;

    public final DotsLoadingView loadingView;

    /**
     * Always the same object as rootView; bind assigns both from the root view.
     */
    public final BetterViewAnimator contentAnimator;

    public final GPButton button;

    /**
     * Filled from the headerText id.
     */
    public final TextView title;

    /**
     * Filled from the title id, so the layout's title view is reached through this field.
     */
    public final TextView subtitle;

    public FilterBarBinding(@NonNull BetterViewAnimator rootView,
            @NonNull LinearLayout container, @NonNull StateCardErrorLayout errorCard,
            @NonNull GPFilterBarView filterBar, @NonNull RecyclerView recyclerView,
            @NonNull DotsLoadingView loadingView, @NonNull GPButton button,
            @NonNull TextView title, @NonNull TextView subtitle,
            @NonNull BetterViewAnimator contentAnimator) {
        this.rootView = rootView;
        this.container = container;
        this.errorCard = errorCard;
        this.filterBar = filterBar;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
        this.contentAnimator = contentAnimator;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterBarBinding bind(@NonNull View rootView) {
        int id;
        // Order: container, errorCard, filterBar, recyclerView, loadingView, button, headerText,
        // title. Each null breaks out with id still holding the id just tried.
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.errorCard;
            StateCardErrorLayout errorCard = rootView.findViewById(id);
            if (errorCard == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.filterBar;
            GPFilterBarView filterBar = rootView.findViewById(id);
            if (filterBar == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.loadingView;
            DotsLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.button;
            GPButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            // title and subtitle are matched by id, not by field name: headerText feeds title and
            // the title id feeds subtitle.
            id = net.wellavik.planner.multi.home.HomeIds.headerText;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.title;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // No child lookup here; the root itself serves as the content animator.
            BetterViewAnimator contentAnimator = (BetterViewAnimator) rootView;

            // A root that is not a BetterViewAnimator throws ClassCastException at either cast;
            // both casts act on the same object.
            return new FilterBarBinding((BetterViewAnimator) rootView, container, errorCard,
                    filterBar, recyclerView, loadingView, button, title, subtitle, contentAnimator);
        }
        // For example, if only button and headerText are absent, the message names the button id,
        // since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FilterBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the inflated root; attaching happens only when
        // asked and needs a non-null parent.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.filterBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
