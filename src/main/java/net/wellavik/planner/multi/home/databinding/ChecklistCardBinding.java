/*
 * Binds a state-switching card whose BetterViewAnimator root holds a content layout, an error
 * view, a loading view and an action button, plus three included sections that get their own
 * bindings. inflate builds the view from HomeLayouts.homeState and passes it to bind. bind first
 * finds the four direct views, then locates each included container and hands it to
 * ProgressLinearBinding, LinkCardBinding or RecyclerLinearBinding to bind that section's views.
 * The root is stored twice, as root and as animator, so the object that switches children is also
 * the one getRoot returns.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class ChecklistCardBinding {

    public final BetterViewAnimator root;

    /**
     * Same object as root: bind passes the cast root for both constructor arguments.
     */
    public final BetterViewAnimator animator;
    public final LinearLayout contentLayout;
    public final ProgressLinearBinding headerView;
    public final LinkCardBinding footerView;
    public final StateCardErrorLayout errorView;
    public final DotsLoadingView loadingView;
    public final RecyclerLinearBinding actionsView;
    public final GPButton actionButton;

    /**
     * The parameter order differs from the field order. The animator comes sixth and the three
     * nested bindings come last, so callers must follow this signature and not the field list.
     */
    public ChecklistCardBinding(
            BetterViewAnimator root,
            LinearLayout contentLayout,
            StateCardErrorLayout errorView,
            DotsLoadingView loadingView,
            GPButton actionButton,
            BetterViewAnimator animator,
            ProgressLinearBinding headerView,
            LinkCardBinding footerView,
            RecyclerLinearBinding actionsView) {
        this.root = root;
        this.animator = animator;
        this.contentLayout = contentLayout;
        this.headerView = headerView;
        this.footerView = footerView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.actionsView = actionsView;
        this.actionButton = actionButton;
    }

    @NonNull
    public static ChecklistCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent only supplies LayoutParams here. When attachToParent is true, parent must be
        // non-null, because addView is then called on it.
        View view = inflater.inflate(HomeLayouts.homeState, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ChecklistCardBinding bind(@NonNull View view) {
        int id = HomeIds.contentLayout;
        LinearLayout contentLayout = view.findViewById(id);
        if (contentLayout != null) {
            id = HomeIds.errorView;
            StateCardErrorLayout errorView = view.findViewById(id);
            if (errorView != null) {
                id = HomeIds.loadingView;
                DotsLoadingView loadingView = view.findViewById(id);
                if (loadingView != null) {
                    id = HomeIds.actionButton;
                    GPButton actionButton = view.findViewById(id);
                    if (actionButton != null) {
                        // The root is cast before the included containers are checked. A root that
                        // is not a BetterViewAnimator therefore throws ClassCastException here,
                        // even if the header, footer or actions container is also missing.
                        BetterViewAnimator animator = (BetterViewAnimator) view;
                        id = HomeIds.headerContainer;
                        View headerContainer = view.findViewById(id);
                        if (headerContainer != null) {
                            // If the nested bind throws, the exception propagates out of this
                            // method before the footer and actions are looked up.
                            ProgressLinearBinding headerView = ProgressLinearBinding.bind(headerContainer);
                            id = HomeIds.footerContainer;
                            View footerContainer = view.findViewById(id);
                            if (footerContainer != null) {
                                LinkCardBinding footerView = LinkCardBinding.bind(footerContainer);
                                id = HomeIds.actionsContainer;
                                View actionsContainer = view.findViewById(id);
                                if (actionsContainer != null) {
                                    RecyclerLinearBinding actionsView = RecyclerLinearBinding.bind(actionsContainer);
                                    return new ChecklistCardBinding(
                                            animator,
                                            contentLayout,
                                            errorView,
                                            loadingView,
                                            actionButton,
                                            animator,
                                            headerView,
                                            footerView,
                                            actionsView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups in this method returns null, with id holding
        // that lookup's id. For example, id is HomeIds.footerContainer when the header was found
        // but the footer was not.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return root;
    }
}
