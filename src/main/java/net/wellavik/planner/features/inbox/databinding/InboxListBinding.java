/*
 * Holds typed references to the views of the inbox_list layout: a header, a list, and loading and
 * error views. inflate builds the tree, adds the root to the parent only when asked, and passes it
 * to bind. bind looks up four IDs in order, stops at the first missing one and throws with its
 * resource name. Otherwise it casts the root to LinearLayout and fills the constructor's final
 * fields, which keep the same names as the IDs.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class InboxListBinding {

    public final LinearLayout rootView;

    public final ConnectionErrorView errorView;

    public final BottomSheetHeaderView bottomSheetHeader;

    public final CorporateLoadingView loadingView;

    public final RecyclerView recyclerView;

    public InboxListBinding(
            LinearLayout rootView,
            ConnectionErrorView errorView,
            BottomSheetHeaderView bottomSheetHeader,
            CorporateLoadingView loadingView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.bottomSheetHeader = bottomSheetHeader;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is accepted only with attachToParent false. With true, the addView call fails
     * with a NullPointerException.
     */
    public static InboxListBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxListBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup so that, after a break, it names the view that was
        // absent. For example, a layout lacking loadingView yields a message ending in
        // id/loadingView.
        missingId: {
            id = R.id.errorView;
            ConnectionErrorView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.bottomSheetHeader;
            BottomSheetHeaderView bottomSheetHeader = rootView.findViewById(id);
            if (bottomSheetHeader == null) {
                break missingId;
            }

            id = R.id.loadingView;
            CorporateLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new InboxListBinding((LinearLayout) rootView, errorView, bottomSheetHeader,
                    loadingView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
