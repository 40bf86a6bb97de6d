/*
 * Binds the counter-input layout: a title, a decrease image, an editable counter field and an
 * increase image, all resolved once and held as final fields. inflate builds the tree unattached,
 * attaches it on request, and passes it to bind. bind checks the four children in order and builds
 * the binding only when all exist. Otherwise it throws, naming the first absent ID.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.ui.R;

/**
 * Binding for view_static_counter_input, the children of StaticCounterInputView.
 */
public final class ViewStaticCounterInputBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStaticCounterInputTitle;

    @NonNull
    public final ImageView ivStaticCounterInputLess;

    /**
     * The counter is an EditText, so its value can be typed as well as set. This binding keeps no
     * count and adds no listeners.
     */
    @NonNull
    public final EditText etStaticCounterInputCounter;

    @NonNull
    public final ImageView ivStaticCounterInputPlus;

    private ViewStaticCounterInputBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvStaticCounterInputTitle,
            @NonNull ImageView ivStaticCounterInputLess,
            @NonNull EditText etStaticCounterInputCounter,
            @NonNull ImageView ivStaticCounterInputPlus) {
        this.rootView = rootView;
        this.tvStaticCounterInputTitle = tvStaticCounterInputTitle;
        this.ivStaticCounterInputLess = ivStaticCounterInputLess;
        this.etStaticCounterInputCounter = etStaticCounterInputCounter;
        this.ivStaticCounterInputPlus = ivStaticCounterInputPlus;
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
    public static ViewStaticCounterInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout params come from the parent, but the root is added only below, and only when
        // asked.
        View root = inflater.inflate(R.layout.view_static_counter_input, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent set to true fails here with
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStaticCounterInputBinding bind(@NonNull View rootView) {
        // It holds the ID of the current lookup, so after a break it names the view that was not
        // found.
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            // The lookups run in the order the fields are declared, which decides which ID the
            // error names when several views are missing.
            id = R.id.tvStaticCounterInputTitle;
            TextView tvStaticCounterInputTitle = rootView.findViewById(id);
            if (tvStaticCounterInputTitle == null) {
                break missingId;
            }

            id = R.id.ivStaticCounterInputLess;
            ImageView ivStaticCounterInputLess = rootView.findViewById(id);
            if (ivStaticCounterInputLess == null) {
                break missingId;
            }

            id = R.id.etStaticCounterInputCounter;
            EditText etStaticCounterInputCounter = rootView.findViewById(id);
            if (etStaticCounterInputCounter == null) {
                break missingId;
            }

            id = R.id.ivStaticCounterInputPlus;
            ImageView ivStaticCounterInputPlus = rootView.findViewById(id);
            if (ivStaticCounterInputPlus == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the four children are found, so a root
            // of the wrong type throws ClassCastException, not the missing-view error.
            return new ViewStaticCounterInputBinding((LinearLayout) rootView, tvStaticCounterInputTitle, ivStaticCounterInputLess, etStaticCounterInputCounter, ivStaticCounterInputPlus);
        }
        // Resolving the name can itself throw Resources.NotFoundException for an ID that is not a
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
