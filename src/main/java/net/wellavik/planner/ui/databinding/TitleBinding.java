/*
 * Binds the list title row. bind needs only tvListTitle by id and hands the root itself in as both
 * rootView and action. inflate creates the row detached, optionally adds it to parent, and binds
 * it.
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

/**
 * Binding for title, a list header row. The root itself is the action view.
 */
public final class TitleBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout action;

    @NonNull
    public final TextView tvListTitle;

    private TitleBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout action,
            @NonNull TextView tvListTitle) {
        this.rootView = rootView;
        this.action = action;
        this.tvListTitle = tvListTitle;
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
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false the root comes back unattached, and the caller is left to add
        // it.
        View root = inflater.inflate(R.layout.title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvListTitle;
            TextView tvListTitle = rootView.findViewById(id);
            if (tvListTitle == null) {
                break missingId;
            }

            // action and getRoot() are the same LinearLayout, so a listener or state set on action
            // applies to the whole row; a root of another type throws ClassCastException.
            return new TitleBinding((LinearLayout) rootView, (LinearLayout) rootView, tvListTitle);
        }
        // Reached only when tvListTitle, the single id looked up, is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
