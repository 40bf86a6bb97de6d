/*
 * Wraps the not-active notice in a typed holder: inflate builds the LinearLayout root, and bind
 * finds its single TextView, exposed as title, or throws with the missing id's resource name.
 */
package net.wellavik.planner.features.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.features.inbox.R;

/**
 * Binding for view_vendor_not_active, shown instead of the conversation when the vendor is no
 * longer active.
 */
public final class ViewVendorNotActiveBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private ViewVendorNotActiveBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVendorNotActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the parent only sizes it, then added to the parent when
        // attachToParent is set.
        View root = inflater.inflate(R.layout.view_vendor_not_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVendorNotActiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field is title but the id looked up is vendorNotActiveTitle; renaming the id in
            // the layout without changing it here makes bind throw.
            id = R.id.vendorNotActiveTitle;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast is unchecked: any other root type throws ClassCastException.
            return new ViewVendorNotActiveBinding((LinearLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
