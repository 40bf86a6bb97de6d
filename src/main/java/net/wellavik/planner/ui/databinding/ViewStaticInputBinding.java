/*
 * Binds the single-line input layout: a title, the text field, a separator and an error text,
 * found once and kept final. inflate creates the tree unattached, attaches it if asked, and defers
 * to bind. bind checks each child in order and constructs the binding only when all four are
 * present.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_static_input, the children of StaticInputView.
 */
public final class ViewStaticInputBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etInput;

    /**
     * vSeparator is typed as a plain View, so any view type with that ID satisfies bind.
     */
    @NonNull
    public final View vSeparator;

    /**
     * tvError is required like the other children. The layout must contain it even when no error
     * is shown.
     */
    @NonNull
    public final TextView tvError;

    private ViewStaticInputBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull EditText etInput,
            @NonNull View vSeparator,
            @NonNull TextView tvError) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etInput = etInput;
        this.vSeparator = vSeparator;
        this.tvError = tvError;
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
    public static ViewStaticInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Adding the view happens below.
        View root = inflater.inflate(R.layout.view_static_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStaticInputBinding bind(@NonNull View rootView) {
        // The ID of the current lookup stays here, so the throw after the block can name it.
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.etInput;
            EditText etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.vSeparator;
            // No cast narrows this lookup, so the only check is that the view is not null.
            View vSeparator = rootView.findViewById(id);
            if (vSeparator == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast even though all children were
            // found.
            return new ViewStaticInputBinding((LinearLayout) rootView, tvTitle, etInput, vSeparator, tvError);
        }
        // The message gives the resource entry name of the first ID that did not resolve.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
