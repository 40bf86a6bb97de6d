/*
 * Binds a FrameLayout root that holds a sheet header and a RecyclerView. inflate inflates
 * HomeLayouts.RECYCLER_SHEET without attaching it, adds it to parent on request, and calls bind.
 * bind finds BOTTOM_SHEET_HEADER and then RECYCLER_VIEW, throwing NullPointerException with the
 * resource name of the first missing id.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class RecyclerSheetBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BottomSheetHeaderView bottomSheetHeader;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerSheetBinding(@NonNull FrameLayout rootView,
            @NonNull BottomSheetHeaderView bottomSheetHeader, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.bottomSheetHeader = bottomSheetHeader;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerSheetBinding bind(@NonNull View rootView) {
        // id records the current lookup, so an absent header is reported as BOTTOM_SHEET_HEADER
        // and RECYCLER_VIEW is then never searched.
        int id;
        missingId: {
            id = HomeIds.BOTTOM_SHEET_HEADER;
            BottomSheetHeaderView bottomSheetHeader = rootView.findViewById(id);
            if (bottomSheetHeader != null) {
                // RECYCLER_VIEW is a different id from the LIST_RECYCLER_VIEW used by
                // AnimatedListBinding.
                id = HomeIds.RECYCLER_VIEW;
                RecyclerView recyclerView = rootView.findViewById(id);
                if (recyclerView != null) {
                    // Only a FrameLayout root passes this cast; any other type throws
                    // ClassCastException.
                    return new RecyclerSheetBinding((FrameLayout) rootView, bottomSheetHeader, recyclerView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(HomeLayouts.RECYCLER_SHEET, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
