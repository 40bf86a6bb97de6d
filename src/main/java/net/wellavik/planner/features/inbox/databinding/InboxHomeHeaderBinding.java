/*
 * Holds typed references to the inbox home header layout: its LinearLayout root, a GPFilterBarView
 * and an InboxMessageHeaderView. inflate turns the layout into views and passes the root to bind.
 * bind looks up both children by id in order and either builds the binding or throws a
 * NullPointerException naming the first id not found. The references are final and tied to one
 * view tree, so a new tree needs a new binding.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView;
import net.wellavik.planner.features.inbox.R;
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView;

/**
 * Binding for inbox_home_header, the head of the inbox list: the category tabs and the message
 * count with its new-message action.
 */
public final class InboxHomeHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GPFilterBarView categoryTabs;

    @NonNull
    public final InboxMessageHeaderView messageHeader;

    private InboxHomeHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull GPFilterBarView categoryTabs,
            @NonNull InboxMessageHeaderView messageHeader) {
        this.rootView = rootView;
        this.categoryTabs = categoryTabs;
        this.messageHeader = messageHeader;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InboxHomeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed even when not attaching so the inflater can build the root's layout
        // params from its layout_ attributes.
        View root = inflater.inflate(R.layout.inbox_home_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InboxHomeHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks straight to the throw below while id still holds the id that
        // failed; when categoryTabs is missing, messageHeader is never looked up.
        missingId: {
            id = R.id.categoryTabs;
            GPFilterBarView categoryTabs = rootView.findViewById(id);
            if (categoryTabs == null) {
                break missingId;
            }

            id = R.id.messageHeader;
            InboxMessageHeaderView messageHeader = rootView.findViewById(id);
            if (messageHeader == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; a root of another type makes this throw
            // ClassCastException instead of the missing-view error.
            return new InboxHomeHeaderBinding((LinearLayout) rootView, categoryTabs, messageHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
