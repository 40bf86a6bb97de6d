/*
 * Holds typed references to the icon, title, subtitle and action views of basic_info_view and to
 * its LinearLayout root. inflate builds the layout and passes its root to bind. bind finds the
 * four children by ID in a fixed order and returns them together, or throws naming the missing
 * view, so a returned binding holds no null view.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for basic_info_view, the children of BasicInfoView.
 */
public final class BasicInfoViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView action;

    private BasicInfoViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull TextView action) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.action = action;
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
    public static BasicInfoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToParent is false lets the root's layout_ attributes
        // become LayoutParams of that parent's type without adding the root to it.
        View root = inflater.inflate(R.layout.basic_info_view, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicInfoViewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.action;
            TextView action = rootView.findViewById(id);
            if (action == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, else it throws ClassCastException.
            return new BasicInfoViewBinding((LinearLayout) rootView, icon, title, subtitle, action);
        }
        // id still holds the ID of the lookup that failed, so its name, of the form
        // package:id/entry, goes into the message. An ID unknown to the resources makes
        // getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
