/*
 * Holds typed references to the views of one inflated layout: a bottom sheet header, two
 * GPEditText inputs, a plain text, two GPDropDown fields and a loading view. inflate builds the
 * views and hands the root to bind, which finds each child by ID in a fixed order and reaches the
 * private constructor only when none is missing. A missing child ends the lookup with a
 * NullPointerException that names its ID. Callers use the public fields directly and attach
 * getRoot() where the form is shown.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for fragment_manage_task, the task form sheet.
 */
public final class FragmentManageTaskBinding {
    /**
     * Typed as FrameLayout to match the cast in bind; it is exposed only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BottomSheetHeaderView header;

    @NonNull
    public final GPEditText editableName;

    @NonNull
    public final TextView name;

    @NonNull
    public final GPEditText description;

    @NonNull
    public final GPDropDown category;

    @NonNull
    public final GPDropDown periods;

    /**
     * Declared as plain View, so any view class the layout uses for this ID is accepted without a
     * cast.
     */
    @NonNull
    public final View clLoading;

    /**
     * Private, so every instance comes from bind with all seven views present, which backs the
     * non-null fields.
     */
    private FragmentManageTaskBinding(@NonNull FrameLayout rootView,
            @NonNull BottomSheetHeaderView header,
            @NonNull GPEditText editableName,
            @NonNull TextView name,
            @NonNull GPEditText description,
            @NonNull GPDropDown category,
            @NonNull GPDropDown periods,
            @NonNull View clLoading) {
        this.rootView = rootView;
        this.header = header;
        this.editableName = editableName;
        this.name = name;
        this.description = description;
        this.category = category;
        this.periods = periods;
        this.clLoading = clLoading;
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
    public static FragmentManageTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater takes parent only to build layout params for the root and does not attach
        // it; when attachToParent is true, the addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_manage_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentManageTaskBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            id = R.id.manage_header;
            BottomSheetHeaderView header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.manage_editable_name;
            GPEditText editableName = rootView.findViewById(id);
            if (editableName == null) {
                break missingId;
            }

            id = R.id.manage_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.manage_description;
            GPEditText description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.manage_category;
            GPDropDown category = rootView.findViewById(id);
            if (category == null) {
                break missingId;
            }

            id = R.id.manage_periods;
            GPDropDown periods = rootView.findViewById(id);
            if (periods == null) {
                break missingId;
            }

            id = R.id.manage_loading;
            View clLoading = rootView.findViewById(id);
            if (clLoading == null) {
                break missingId;
            }

            // Every lookup above has succeeded here; if the layout's root is not a FrameLayout,
            // the cast throws ClassCastException.
            return new FragmentManageTaskBinding((FrameLayout) rootView, header, editableName, name, description, category, periods, clLoading);
        }
        // The ID kept from the failed lookup is turned into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
