/*
 * Gives callers final, typed references to an animator-rooted list layout and its child views, so
 * they need no lookups of their own. inflate builds the layout from HomeLayouts.ANIMATED_LIST
 * without attaching it, optionally adds it to the parent, and passes the root to bind. bind can
 * also take a view inflated elsewhere. bind queries the required ids one at a time, casts the
 * root, and hands the subtree under INCLUDED_LAYOUT to ProgressCardBinding.bind. Only after that
 * does it call the constructor. Nothing is queried again later, so the fields point at the views
 * that existed when bind ran.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

/**
 * Binds a BetterViewAnimator root, its list, loading and error views, and a nested layout bound
 * through ProgressCardBinding.
 */
public final class AnimatedListBinding {
    @NonNull
    public final BetterViewAnimator rootView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both constructor
     * arguments; either field reaches the animator.
     */
    @NonNull
    public final BetterViewAnimator bareAnimator;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final StateCardErrorLayout errorCard;

    /**
     * Built by ProgressCardBinding.bind from the view found under INCLUDED_LAYOUT.
     */
    @NonNull
    public final ProgressCardBinding includedLayout;

    @NonNull
    public final DotsLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final GPButton retryButton;

    public AnimatedListBinding(@NonNull BetterViewAnimator rootView,
            @NonNull LinearLayout contentLayout, @NonNull StateCardErrorLayout errorCard,
            @NonNull DotsLoadingView loadingView, @NonNull RecyclerView recyclerView,
            @NonNull GPButton retryButton, @NonNull BetterViewAnimator bareAnimator,
            @NonNull ProgressCardBinding includedLayout) {
        this.rootView = rootView;
        this.bareAnimator = bareAnimator;
        this.contentLayout = contentLayout;
        this.errorCard = errorCard;
        this.includedLayout = includedLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.retryButton = retryButton;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimatedListBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so when one returns null and control drops out
        // of the nested ifs, id names that view. For example, if LIST_CONTENT_LAYOUT is found but
        // ERROR_CARD is not, the message names ERROR_CARD and the later ids are never searched.
        int id;
        missingId: {
            id = HomeIds.LIST_CONTENT_LAYOUT;
            // The variable's type decides the cast findViewById performs, so a view with this id
            // but another class throws ClassCastException here rather than the missing-view
            // exception.
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout != null) {
                id = HomeIds.ERROR_CARD;
                StateCardErrorLayout errorCard = rootView.findViewById(id);
                if (errorCard != null) {
                    id = HomeIds.LIST_LOADING_VIEW;
                    DotsLoadingView loadingView = rootView.findViewById(id);
                    if (loadingView != null) {
                        id = HomeIds.LIST_RECYCLER_VIEW;
                        RecyclerView recyclerView = rootView.findViewById(id);
                        if (recyclerView != null) {
                            id = HomeIds.RETRY_BUTTON;
                            GPButton retryButton = rootView.findViewById(id);
                            if (retryButton != null) {
                                // This cast runs only after the five child lookups succeed; a root
                                // of another type fails here with ClassCastException.
                                BetterViewAnimator bareAnimator = (BetterViewAnimator) rootView;
                                id = HomeIds.INCLUDED_LAYOUT;
                                View includedView = rootView.findViewById(id);
                                // Only the include itself is checked here. Anything
                                // ProgressCardBinding.bind throws propagates unchanged; the
                                // message below covers only ids looked up in this method.
                                if (includedView != null) {
                                    ProgressCardBinding includedLayout = ProgressCardBinding.bind(includedView);
                                    return new AnimatedListBinding(bareAnimator, contentLayout, errorCard, loadingView, recyclerView, retryButton, bareAnimator, includedLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry name of the failing id; an id unknown to
        // the resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AnimatedListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(HomeLayouts.ANIMATED_LIST, parent, false);
        // A true flag needs a non-null parent; the view is added before bind runs, so it is
        // already in parent if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
