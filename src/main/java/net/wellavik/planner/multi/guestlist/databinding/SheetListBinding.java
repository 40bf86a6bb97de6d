/*
 * Binds a list-only bottom sheet: connection error and loading views, a header and a RecyclerView
 * under a CoordinatorLayout root. bind resolves the four IDs in that order and builds the holder
 * once all are present; otherwise it throws NullPointerException naming the first absent ID. It
 * uses the same error, loading and header IDs as ButtonSheetBinding and GuestlistSheetBinding but
 * looks the list up by sheetList.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class SheetListBinding {

    public final CoordinatorLayout root;

    public final ConnectionErrorView connectionError;

    public final CorporateLoadingView loading;

    public final BottomSheetHeaderView header;

    public final RecyclerView list;

    public SheetListBinding(
            CoordinatorLayout root,
            ConnectionErrorView connectionError,
            CorporateLoadingView loading,
            BottomSheetHeaderView header,
            RecyclerView list) {
        this.root = root;
        this.connectionError = connectionError;
        this.loading = loading;
        this.header = header;
        this.list = list;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * id is rewritten before each lookup, so after a break it names the lookup that failed. A
     * sheet lacking both loadingView and sheetList reports loadingView, the second lookup.
     */
    public static SheetListBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.connectionError;
            ConnectionErrorView connectionError = (ConnectionErrorView) view.findViewById(id);
            if (connectionError == null) {
                break missingId;
            }

            id = GuestlistViewIds.loadingView;
            CorporateLoadingView loading = (CorporateLoadingView) view.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            id = GuestlistViewIds.sheetHeader;
            BottomSheetHeaderView header = (BottomSheetHeaderView) view.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = GuestlistViewIds.sheetList;
            RecyclerView list = (RecyclerView) view.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout throws ClassCastException when view is some other
            // layout, even if all four children exist.
            return new SheetListBinding((CoordinatorLayout) view, connectionError, loading, header, list);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
