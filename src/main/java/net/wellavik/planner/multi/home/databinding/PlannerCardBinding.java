/*
 * Binds a planner card whose BetterViewAnimator root holds a main button, a content layout, a
 * title, a card with an icon and two texts, an error layout, a recycler list with a list layout, a
 * loading view and a footer text. inflate builds it from HomeLayouts.plannerCard and passes it to
 * bind. bind resolves the twelve children, each lookup nested inside the success of the one before
 * it, and throws with the name of the first missing id. The root is stored as both root and
 * animator, so the object that switches states is also the one getRoot returns.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class PlannerCardBinding {

    public final BetterViewAnimator root;

    public final GPButton actionButton;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final MaterialCardView card;
    public final ImageView icon;
    /**
     * Bound from HomeIds.cardTitle, not from HomeIds.subtitle; HomeIds.subtitle is used for
     * footerText.
     */
    public final TextView subtitle;
    public final TextView caption;
    public final StateCardErrorLayout errorView;
    public final RecyclerView recyclerView;
    public final LinearLayout listLayout;
    public final DotsLoadingView loadingView;
    /**
     * Bound from HomeIds.subtitle, while the subtitle field comes from HomeIds.cardTitle. Check
     * bind before renaming either one.
     */
    public final TextView footerText;
    /**
     * Same object as root: bind passes the cast root view for both.
     */
    public final BetterViewAnimator animator;

    /**
     * root and animator receive the same view from bind. The twelve arguments between them follow
     * the lookup order in bind exactly.
     */
    public PlannerCardBinding(
            @NonNull BetterViewAnimator root,
            @NonNull GPButton actionButton,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull MaterialCardView card,
            @NonNull ImageView icon,
            @NonNull TextView subtitle,
            @NonNull TextView caption,
            @NonNull StateCardErrorLayout errorView,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout listLayout,
            @NonNull DotsLoadingView loadingView,
            @NonNull TextView footerText,
            @NonNull BetterViewAnimator animator) {
        this.root = root;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.card = card;
        this.icon = icon;
        this.subtitle = subtitle;
        this.caption = caption;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
        this.listLayout = listLayout;
        this.loadingView = loadingView;
        this.footerText = footerText;
        this.animator = animator;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return root;
    }

    @NonNull
    public static PlannerCardBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Because attachToRoot is false, the parent is used only for LayoutParams. The view is
        // added below only if attachToParent is true, which needs a non-null parent, and the
        // returned binding always wraps the inflated root, never the parent.
        View view = inflater.inflate(HomeLayouts.plannerCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PlannerCardBinding bind(@NonNull View view) {
        // The lookup order is fixed: main action, content, title, card, icon, card title, card
        // caption, error, list, list layout, loading, subtitle. id is overwritten before each one,
        // so a missing list leaves id at HomeIds.list and the message names it, even though the
        // eight earlier views were found.
        int id = HomeIds.mainAction;
        GPButton actionButton = view.findViewById(id);
        if (actionButton != null) {
            id = HomeIds.contentLayout;
            LinearLayout contentLayout = view.findViewById(id);
            if (contentLayout != null) {
                id = HomeIds.title;
                TextView titleText = view.findViewById(id);
                if (titleText != null) {
                    id = HomeIds.card;
                    MaterialCardView card = view.findViewById(id);
                    if (card != null) {
                        id = HomeIds.cardIcon;
                        ImageView icon = view.findViewById(id);
                        if (icon != null) {
                            id = HomeIds.cardTitle;
                            TextView subtitle = view.findViewById(id);
                            if (subtitle != null) {
                                id = HomeIds.cardCaption;
                                TextView caption = view.findViewById(id);
                                if (caption != null) {
                                    id = HomeIds.errorView;
                                    StateCardErrorLayout errorView = view.findViewById(id);
                                    if (errorView != null) {
                                        id = HomeIds.list;
                                        // findViewById searches only this root and its
                                        // descendants. This binding therefore resolves
                                        // HomeIds.list within the card even though
                                        // ButtonRecyclerBinding uses the same id.
                                        RecyclerView recyclerView = view.findViewById(id);
                                        if (recyclerView != null) {
                                            id = HomeIds.listLayout;
                                            LinearLayout listLayout = view.findViewById(id);
                                            if (listLayout != null) {
                                                id = HomeIds.loadingView;
                                                DotsLoadingView loadingView = view.findViewById(id);
                                                if (loadingView != null) {
                                                    id = HomeIds.subtitle;
                                                    TextView footerText = view.findViewById(id);
                                                    if (footerText != null) {
                                                        // The first and last arguments are the same cast
                                                        // root. A root that is not a BetterViewAnimator
                                                        // throws ClassCastException here, after all twelve
                                                        // lookups have succeeded.
                                                        return new PlannerCardBinding(
                                                                (BetterViewAnimator) view,
                                                                actionButton,
                                                                contentLayout,
                                                                titleText,
                                                                card,
                                                                icon,
                                                                subtitle,
                                                                caption,
                                                                errorView,
                                                                recyclerView,
                                                                listLayout,
                                                                loadingView,
                                                                footerText,
                                                                (BetterViewAnimator) view);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If id does not name a resource, getResourceName throws Resources.NotFoundException
        // rather than reaching this NullPointerException.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
