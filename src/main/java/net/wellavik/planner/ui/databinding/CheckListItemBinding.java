/*
 * Holds typed references to the check, title and subtitle views of one check_list_item row, so
 * callers skip repeated lookups. inflate builds the row and hands its root to bind. bind looks up
 * each child by id in a fixed order and either returns a binding over all three or throws, naming
 * the first id it did not find.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;
import net.wellavik.planner.ui.views.check.CheckView;

/**
 * Binding for check_list_item, a task row with its check.
 */
public final class CheckListItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckView checkView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    private CheckListItemBinding(@NonNull LinearLayout rootView,
            @NonNull CheckView checkView,
            @NonNull TextView tvTitle,
            @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.checkView = checkView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root by hand when attachToParent is true, which then needs a
     * non-null parent.
     */
    @NonNull
    public static CheckListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false still lets the inflater build layout params from parent, so
        // the root keeps its layout_width and layout_height without being attached yet.
        View root = inflater.inflate(R.layout.check_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it holds the id that failed; with
        // checkView and tvTitle found but tvSubtitle absent, the message names tvSubtitle.
        missingId: {
            id = R.id.checkView;
            CheckView checkView = rootView.findViewById(id);
            if (checkView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new CheckListItemBinding((LinearLayout) rootView, checkView, tvTitle, tvSubtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
