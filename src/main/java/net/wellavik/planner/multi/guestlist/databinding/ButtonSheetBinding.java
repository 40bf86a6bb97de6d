/*
 * Gathers the views of a bottom sheet with a button: a header, a content layout, a list, a loading
 * view and a connection error view, all under a CoordinatorLayout root. bind resolves six IDs in a
 * fixed order and either returns the holder or throws NullPointerException with the resource name
 * of the first ID not found. The connectionError, loadingView and sheetHeader IDs are the same
 * ones GuestlistSheetBinding and SheetListBinding look up, while the list ID here is
 * buttonSheetList.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class ButtonSheetBinding {

    public final CoordinatorLayout root;

    public final Button button;

    public final ConnectionErrorView connectionError;

    public final ConstraintLayout content;

    public final CorporateLoadingView loading;

    public final BottomSheetHeaderView header;

    public final RecyclerView list;

    public ButtonSheetBinding(
            CoordinatorLayout root,
            Button button,
            ConnectionErrorView connectionError,
            ConstraintLayout content,
            CorporateLoadingView loading,
            BottomSheetHeaderView header,
            RecyclerView list) {
        this.root = root;
        this.button = button;
        this.connectionError = connectionError;
        this.content = content;
        this.loading = loading;
        this.header = header;
        this.list = list;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The labelled block lets any failed lookup jump to the shared error path below; id is set
     * before each findViewById, so it still holds the failed ID after the break. Example: if both
     * sheetContent and buttonSheetList are absent, the message names sheetContent, since it is
     * checked third and the list sixth.
     */
    public static ButtonSheetBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.sheetButton;
            Button button = (Button) view.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = GuestlistViewIds.connectionError;
            ConnectionErrorView connectionError = (ConnectionErrorView) view.findViewById(id);
            if (connectionError == null) {
                break missingId;
            }

            id = GuestlistViewIds.sheetContent;
            ConstraintLayout content = (ConstraintLayout) view.findViewById(id);
            if (content == null) {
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

            id = GuestlistViewIds.buttonSheetList;
            RecyclerView list = (RecyclerView) view.findViewById(id);
            if (list == null) {
                break missingId;
            }

            return new ButtonSheetBinding((CoordinatorLayout) view, button, connectionError, content,
                    loading, header, list);
        }

        // getResourceName turns the numeric ID into a readable package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
