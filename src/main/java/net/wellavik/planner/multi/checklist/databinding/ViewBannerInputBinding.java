/*
 * Wraps view_banner_input: inflate passes the inflated tree to bind, which resolves the title text
 * and the input field by id and keeps them in final fields beside the root. A missing view stops
 * binding with a NullPointerException naming its resource.
 */
package net.wellavik.planner.multi.checklist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.planner.multi.checklist.R;

/**
 * Binding for view_banner_input, the children of BannerInputLayout.
 */
public final class ViewBannerInputBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvInputTitle;

    @NonNull
    public final EditText etInput;

    private ViewBannerInputBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvInputTitle,
            @NonNull EditText etInput) {
        this.rootView = rootView;
        this.tvInputTitle = tvInputTitle;
        this.etInput = etInput;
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
    public static ViewBannerInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_banner_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBannerInputBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the missing view's id; if
        // tv_input_title is absent, et_input is never looked up.
        missingId: {
            id = R.id.tv_input_title;
            TextView tvInputTitle = rootView.findViewById(id);
            if (tvInputTitle == null) {
                break missingId;
            }

            id = R.id.et_input;
            EditText etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            // Reached only when both views were found; the root must be a LinearLayout for the
            // cast to pass.
            return new ViewBannerInputBinding((LinearLayout) rootView, tvInputTitle, etInput);
        }
        // The resource name, not the raw number, goes into the message so the missing view can be
        // found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
