/*
 * Binds a searchable guest list sheet: connection error and loading views, a search input, a
 * header, a RecyclerView and a divider under a CoordinatorLayout root. bind resolves six IDs in a
 * fixed order and returns the holder only when all of them exist; otherwise it throws
 * NullPointerException with the resource name of the first missing one. The connectionError,
 * loadingView and sheetHeader lookups use the same IDs as ButtonSheetBinding and SheetListBinding.
 * The list uses guestlistSheetList, and the divider ID is shared with ToggleRowBinding.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestlistSheetBinding {

    public final CoordinatorLayout root;

    public final ConnectionErrorView connectionError;

    public final CorporateLoadingView loading;

    public final AppCompatEditText searchInput;

    public final BottomSheetHeaderView header;

    public final RecyclerView list;

    public final View divider;

    public GuestlistSheetBinding(
            CoordinatorLayout root,
            ConnectionErrorView connectionError,
            CorporateLoadingView loading,
            AppCompatEditText searchInput,
            BottomSheetHeaderView header,
            RecyclerView list,
            View divider) {
        this.root = root;
        this.connectionError = connectionError;
        this.loading = loading;
        this.searchInput = searchInput;
        this.header = header;
        this.list = list;
        this.divider = divider;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static GuestlistSheetBinding bind(View view) {
        // id is declared outside the labelled block so its last value survives the break and
        // reaches the error path.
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

            id = GuestlistViewIds.searchInput;
            AppCompatEditText searchInput = (AppCompatEditText) view.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = GuestlistViewIds.sheetHeader;
            BottomSheetHeaderView header = (BottomSheetHeaderView) view.findViewById(id);
            if (header == null) {
                break missingId;
            }

            // The list ID here is guestlistSheetList, so a layout that has only sheetList or
            // buttonSheetList fails at this step.
            id = GuestlistViewIds.guestlistSheetList;
            RecyclerView list = (RecyclerView) view.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // divider is taken as a plain View, so any view type is accepted.
            id = GuestlistViewIds.divider;
            View divider = view.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            return new GuestlistSheetBinding((CoordinatorLayout) view, connectionError, loading, searchInput, header, list, divider);
        }

        // This code is reached only after a break, because a successful bind returns from inside
        // the block.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
