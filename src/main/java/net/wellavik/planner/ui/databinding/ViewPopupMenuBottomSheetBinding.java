package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_popup_menu_bottom_sheet, one item of PopUpMenuView. ivPopupMenuTitle is a
 * TextView that carries the icon as its top compound drawable.
 */
public final class ViewPopupMenuBottomSheetBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView ivPopupMenuTitle;

    private ViewPopupMenuBottomSheetBinding(@NonNull FrameLayout rootView,
            @NonNull TextView ivPopupMenuTitle) {
        this.rootView = rootView;
        this.ivPopupMenuTitle = ivPopupMenuTitle;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static ViewPopupMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_popup_menu_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPopupMenuBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.ivPopupMenuTitle;
            TextView ivPopupMenuTitle = rootView.findViewById(id);
            if (ivPopupMenuTitle == null) {
                break missingId;
            }

            return new ViewPopupMenuBottomSheetBinding((FrameLayout) rootView, ivPopupMenuTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
