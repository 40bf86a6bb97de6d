/*
 * Holds the six views of the fragment_checklist layout plus its CoordinatorLayout root. inflate
 * builds the layout, adds it to the parent if asked, and passes the root to bind. bind looks up
 * each view and returns a binding only when every lookup succeeds; otherwise it throws with the
 * missing id's resource name. The constructor is private, so inflate and bind are the only ways to
 * get an instance.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for fragment_checklist, the checklist screen.
 */
public final class FragmentChecklistBinding {
    /**
     * The root is private, unlike the view fields, and getRoot is the only way to reach it.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CorporateLoadingView loadingView;

    @NonNull
    public final ConnectionErrorView connectionError;

    private FragmentChecklistBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull MaterialToolbar toolbar,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView recyclerView,
            @NonNull CorporateLoadingView loadingView,
            @NonNull ConnectionErrorView connectionError) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.connectionError = connectionError;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static FragmentChecklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while leaving attachToRoot false lets the root's layout_ attributes
        // become layout params for that parent without adding the root yet.
        View root = inflater.inflate(R.layout.fragment_checklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChecklistBinding bind(@NonNull View rootView) {
        // Every path to a break assigns id first, so the compiler accepts its use after the
        // labelled block.
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.checklist_app_bar;
            // findViewById takes its view type from the variable, so a view of another type under
            // this id fails with ClassCastException.
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.checklist_toolbar;
            MaterialToolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.checklist_swipe_refresh;
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.checklist_recycler;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.checklist_loading;
            CorporateLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.checklist_connection_error;
            ConnectionErrorView connectionError = rootView.findViewById(id);
            if (connectionError == null) {
                break missingId;
            }

            // The root is cast only after all six lookups succeed, so a root that is not a
            // CoordinatorLayout fails with ClassCastException, not with the NullPointerException
            // below.
            return new FragmentChecklistBinding((CoordinatorLayout) rootView, appBar, toolbar, swipeRefresh, recyclerView, loadingView, connectionError);
        }
        // getResourceName gives the id in its full package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
