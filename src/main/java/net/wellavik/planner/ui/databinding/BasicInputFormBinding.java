/*
 * Holds typed references to the seven views of basic_input_form: a FrameLayout holding a
 * bottom-sheet header, a GPEditText input, the remove action row with its title and message, and
 * the connection error and loading views. inflate builds the layout under an optional parent and
 * passes the root to bind, which looks each view up by ID in the same order as the fields. A
 * binding comes back only when every lookup succeeds, so its public fields are never null.
 * Otherwise bind throws with the name of the first ID it could not resolve.
 */
package net.wellavik.planner.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.ui.R;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

/**
 * Binding for basic_input_form, the content of BasicInputSheet: header, one input field, the
 * remove action, and the error and loading views laid over them.
 */
public final class BasicInputFormBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BottomSheetHeaderView header;

    @NonNull
    public final GPEditText inputField;

    @NonNull
    public final LinearLayout llRemoveAction;

    @NonNull
    public final TextView lnkRemoveActionTitle;

    @NonNull
    public final TextView tvRemoveActionMessage;

    @NonNull
    public final ConnectionErrorView connectionError;

    @NonNull
    public final CorporateLoadingView loadingView;

    private BasicInputFormBinding(@NonNull FrameLayout rootView,
            @NonNull BottomSheetHeaderView header,
            @NonNull GPEditText inputField,
            @NonNull LinearLayout llRemoveAction,
            @NonNull TextView lnkRemoveActionTitle,
            @NonNull TextView tvRemoveActionMessage,
            @NonNull ConnectionErrorView connectionError,
            @NonNull CorporateLoadingView loadingView) {
        this.rootView = rootView;
        this.header = header;
        this.inputField = inputField;
        this.llRemoveAction = llRemoveAction;
        this.lnkRemoveActionTitle = lnkRemoveActionTitle;
        this.tvRemoveActionMessage = tvRemoveActionMessage;
        this.connectionError = connectionError;
        this.loadingView = loadingView;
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
    public static BasicInputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies LayoutParams here; the check below does the attaching,
        // and bind runs on the same root either way.
        View root = inflater.inflate(R.layout.basic_input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicInputFormBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves its ID in id and breaks to the throw, so only the first missing
        // view in this order is named.
        missingId: {
            // header is looked up first; if it and later views are missing, only header is named.
            id = R.id.header;
            BottomSheetHeaderView header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            // findViewById is generic, so the result is cast to GPEditText on assignment; a view
            // of another type under this ID throws ClassCastException.
            id = R.id.inputField;
            GPEditText inputField = rootView.findViewById(id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.llRemoveAction;
            LinearLayout llRemoveAction = rootView.findViewById(id);
            if (llRemoveAction == null) {
                break missingId;
            }

            id = R.id.lnkRemoveActionTitle;
            TextView lnkRemoveActionTitle = rootView.findViewById(id);
            if (lnkRemoveActionTitle == null) {
                break missingId;
            }

            id = R.id.tvRemoveActionMessage;
            TextView tvRemoveActionMessage = rootView.findViewById(id);
            if (tvRemoveActionMessage == null) {
                break missingId;
            }

            id = R.id.connectionError;
            ConnectionErrorView connectionError = rootView.findViewById(id);
            if (connectionError == null) {
                break missingId;
            }

            // loadingView is the last lookup; passing it means all seven views were found.
            id = R.id.loadingView;
            CorporateLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws ClassCastException; the views are
            // passed in field order.
            return new BasicInputFormBinding((FrameLayout) rootView, header, inputField, llRemoveAction, lnkRemoveActionTitle, tvRemoveActionMessage, connectionError, loadingView);
        }
        // For example, if llRemoveAction is absent, id holds R.id.llRemoveAction and the message
        // ends in that ID's full resource name, of the form package:id/llRemoveAction.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
