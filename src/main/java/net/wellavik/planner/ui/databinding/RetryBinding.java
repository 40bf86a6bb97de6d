package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for retry, the row offered when the next page of a list failed to load.
 */
public final class RetryBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnRetry;

    private RetryBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnRetry) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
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
    public static RetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.retry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RetryBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.btnRetry;
            Button btnRetry = rootView.findViewById(id);
            if (btnRetry == null) {
                break missingId;
            }

            return new RetryBinding((FrameLayout) rootView, btnRetry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
