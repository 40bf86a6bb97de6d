/*
 * Holds typed references to the views of the inbox_collapsing layout, whose root is a
 * CoordinatorLayout. Its ten required children include a collapsing app bar, a list, loading and
 * error views, a pop-up menu and a select-all text. inflate creates the tree from the layout and
 * passes its root to bind. bind resolves the ten IDs in order, reaching each lookup only if all
 * earlier ones succeeded, and throws naming the first absent ID. The constructor stores the
 * results in final fields, so a binding is fixed once made.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView;

public final class InboxCollapsingBinding {

    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ConnectionErrorView errorView;

    public final CorporateLoadingView loadingView;

    public final PopUpMenuView menuOptions;

    public final RecyclerView rvConversations;

    public final TextView titleOver;

    public final View divider;

    public final MaterialToolbar toolbar;

    public final TextView selectAll;

    /**
     * Several fields are named apart from their sources: menuOptions takes the view under
     * popUpMenu, rvConversations the one under itemsRecyclerView, titleOver the one under
     * headerTitleText, and divider the plain View under vendorDivider. Arguments are positional,
     * so reordering the two TextViews still compiles but swaps titleOver and selectAll.
     */
    public InboxCollapsingBinding(
            CoordinatorLayout rootView,
            AppBarLayout appBar,
            CollapsingToolbarLayout collapsingToolbar,
            ConnectionErrorView errorView,
            CorporateLoadingView loadingView,
            PopUpMenuView popUpMenu,
            RecyclerView recyclerView,
            TextView titleText,
            View divider,
            MaterialToolbar toolbar,
            TextView selectAll) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.menuOptions = popUpMenu;
        this.rvConversations = recyclerView;
        this.titleOver = titleText;
        this.divider = divider;
        this.toolbar = toolbar;
        this.selectAll = selectAll;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation uses parent only for layout parameters and never attaches. Attaching happens
     * afterwards through addView, so the returned binding's root is the same view whether or not
     * it was attached.
     */
    public static InboxCollapsingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_collapsing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxCollapsingBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the shared throw below, so the
        // constructor call is reached only when all ten views exist.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.errorView;
            ConnectionErrorView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            CorporateLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.popUpMenu;
            PopUpMenuView popUpMenu = rootView.findViewById(id);
            if (popUpMenu == null) {
                break missingId;
            }

            id = R.id.itemsRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.headerTitleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // divider is typed as a plain View, so any widget with this ID satisfies the lookup.
            id = R.id.vendorDivider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.selectAll;
            TextView selectAll = rootView.findViewById(id);
            if (selectAll == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout comes after the lookups. If the layout's top view is
            // some other type, it throws ClassCastException, not the missing-view exception.
            return new InboxCollapsingBinding((CoordinatorLayout) rootView, appBar,
                    collapsingToolbar, errorView, loadingView, popUpMenu, recyclerView, titleText,
                    divider, toolbar, selectAll);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
