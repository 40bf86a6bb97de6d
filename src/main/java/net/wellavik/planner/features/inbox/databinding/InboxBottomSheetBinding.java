/*
 * Binds the inbox_bottom_sheet layout: a header view plus an included row whose own children are
 * bound through InboxItemBinding. inflate creates the tree and hands its root to bind, which
 * checks both IDs in order and throws naming the first missing one.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class InboxBottomSheetBinding {

    public final LinearLayout rootView;

    public final BottomSheetHeaderView bottomSheetHeader;

    public final InboxItemBinding itemBinding;

    public InboxBottomSheetBinding(
            LinearLayout rootView,
            BottomSheetHeaderView bottomSheetHeader,
            InboxItemBinding itemBinding) {
        this.rootView = rootView;
        this.bottomSheetHeader = bottomSheetHeader;
        this.itemBinding = itemBinding;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static InboxBottomSheetBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inbox_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InboxBottomSheetBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bottomSheetHeader;
            BottomSheetHeaderView bottomSheetHeader = rootView.findViewById(id);
            if (bottomSheetHeader == null) {
                break missingId;
            }

            // The itemBinding view is not stored directly. It is passed to InboxItemBinding.bind,
            // which casts it to ConstraintLayout and checks six more IDs, throwing its own
            // missing-view exception before this method can build anything.
            id = R.id.itemBinding;
            View itemBinding = rootView.findViewById(id);
            if (itemBinding == null) {
                break missingId;
            }
            InboxItemBinding binding_itemBinding = InboxItemBinding.bind(itemBinding);

            // The root is cast to LinearLayout last, after both lookups succeed.
            return new InboxBottomSheetBinding((LinearLayout) rootView, bottomSheetHeader,
                    binding_itemBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
