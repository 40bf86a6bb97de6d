/*
 * Binds a list card layout whose root is a BetterViewAnimator and whose children include a
 * RelativeLayout container, an error layout, a RecyclerView and a loading view. inflate builds the
 * layout and passes the root to bind. bind resolves the four children in order and throws on the
 * first one it cannot find, or else builds the binding. The fields are final and set once by the
 * constructor.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class CardErrorListBinding {
    public final BetterViewAnimator rootView;

    public final RelativeLayout container;

    public final StateCardErrorLayout errorCard;

    public final RecyclerView recyclerView;

    public final DotsLoadingView loadingView;

    public CardErrorListBinding(@NonNull BetterViewAnimator rootView,
            @NonNull RelativeLayout container, @NonNull StateCardErrorLayout errorCard,
            @NonNull RecyclerView recyclerView, @NonNull DotsLoadingView loadingView) {
        this.rootView = rootView;
        this.container = container;
        this.errorCard = errorCard;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    @NonNull
    public BetterViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static CardErrorListBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks here with id still set to the id that failed. That id drives the
        // exception message below.
        missingId: {
            id = net.wellavik.planner.multi.home.HomeIds.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = net.wellavik.planner.multi.home.HomeIds.errorCard;
            StateCardErrorLayout errorCard = rootView.findViewById(id);
            if (errorCard == null) {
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

            // The cast requires a BetterViewAnimator root. The children are already known to be
            // non-null at this point.
            return new CardErrorListBinding((BetterViewAnimator) rootView, container, errorCard,
                    recyclerView, loadingView);
        }
        // The message carries the resource name of the first missing id. For example, a layout
        // without a recyclerView child reports that id, even if loadingView is missing too,
        // because the search stops at the first gap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardErrorListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created unattached so that the root passed to bind is the inflated view
        // itself, not parent; with attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(net.wellavik.planner.multi.home.HomeLayouts.cardErrorList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
