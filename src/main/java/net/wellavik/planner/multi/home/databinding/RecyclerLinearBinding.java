/*
 * Binds a LinearLayout root to the RecyclerView it holds. bind finds that one child by id and
 * throws, naming the id, when it is absent.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLinearBinding {
    public final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public RecyclerLinearBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLinearBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The list is found under the itemList id; the field is named recyclerView.
            id = net.wellavik.planner.multi.home.HomeIds.itemList;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new RecyclerLinearBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
