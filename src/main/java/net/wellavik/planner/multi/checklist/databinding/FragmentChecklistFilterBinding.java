/*
 * Holds typed references to the views of one inflated layout: three option texts, each with its
 * own check image, and a close image. inflate builds the views and passes the root to bind, which
 * looks up each required child by ID and calls the private constructor only after every lookup has
 * succeeded. If a child is missing, bind throws a NullPointerException that names its ID. Callers
 * read the public fields and add getRoot() to their own hierarchy, and the references stay valid
 * for as long as that view tree is kept.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for fragment_checklist_filter, the status filter sheet.
 */
public final class FragmentChecklistFilterBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class; it is kept private and
     * handed out only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView todoOption;

    @NonNull
    public final ImageView todoCheck;

    @NonNull
    public final TextView doneOption;

    @NonNull
    public final ImageView doneCheck;

    @NonNull
    public final TextView allOption;

    @NonNull
    public final ImageView allCheck;

    /**
     * Private, so an instance can exist only after bind has found every view, which is what lets
     * each field be marked non-null.
     */
    private FragmentChecklistFilterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeButton,
            @NonNull TextView todoOption,
            @NonNull ImageView todoCheck,
            @NonNull TextView doneOption,
            @NonNull ImageView doneCheck,
            @NonNull TextView allOption,
            @NonNull ImageView allCheck) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.todoOption = todoOption;
        this.todoCheck = todoCheck;
        this.doneOption = doneOption;
        this.doneCheck = doneCheck;
        this.allOption = allOption;
        this.allCheck = allCheck;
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
    public static FragmentChecklistFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent
        // without attaching it; with a null parent, the root's layout params from the layout file
        // are dropped.
        View root = inflater.inflate(R.layout.fragment_checklist_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChecklistFilterBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.filter_close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.filter_todo;
            TextView todoOption = rootView.findViewById(id);
            if (todoOption == null) {
                break missingId;
            }

            id = R.id.filter_todo_check;
            ImageView todoCheck = rootView.findViewById(id);
            if (todoCheck == null) {
                break missingId;
            }

            id = R.id.filter_done;
            TextView doneOption = rootView.findViewById(id);
            if (doneOption == null) {
                break missingId;
            }

            id = R.id.filter_done_check;
            ImageView doneCheck = rootView.findViewById(id);
            if (doneCheck == null) {
                break missingId;
            }

            id = R.id.filter_all;
            TextView allOption = rootView.findViewById(id);
            if (allOption == null) {
                break missingId;
            }

            id = R.id.filter_all_check;
            ImageView allCheck = rootView.findViewById(id);
            if (allCheck == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view; the cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentChecklistFilterBinding((LinearLayout) rootView, closeButton, todoOption, todoCheck, doneOption, doneCheck, allOption, allCheck);
        }
        // Turns the numeric ID into its resource name, so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
