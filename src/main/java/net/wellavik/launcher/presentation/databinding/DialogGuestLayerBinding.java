/*
 * Holds the guest layer dialog's views for direct use; unlike the other bindings here it has no
 * view model and registers nothing. inflate or bind looks each view up once by id and stores it in
 * a final field, and getRoot returns the LinearLayout that contains them.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import net.wellavik.launcher.presentation.R;
import net.wellavik.planner.ui.views.forminput.FormInputView;

/**
 * Binding for dialog_guest_layer: the cancel action, the three fields, the save button and the
 * loading indicator.
 */
public final class DialogGuestLayerBinding {
    /**
     * Private, reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final FormInputView weddingDate;

    @NonNull
    public final FormInputView city;

    @NonNull
    public final FormInputView phone;

    @NonNull
    public final MaterialButton save;

    @NonNull
    public final ProgressBar loading;

    private DialogGuestLayerBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull FormInputView weddingDate, @NonNull FormInputView city, @NonNull FormInputView phone,
            @NonNull MaterialButton save, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.weddingDate = weddingDate;
        this.city = city;
        this.phone = phone;
        this.save = save;
        this.loading = loading;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates detached and adds the root by hand when attachToParent is true. */
    @NonNull
    public static DialogGuestLayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if given, supplies layout parameters; with a null parent the view is never
        // attached, whatever attachToParent says.
        View root = inflater.inflate(R.layout.dialog_guest_layer, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind does no inflation, so it also fits a view inflated elsewhere from the same layout.
     */
    @NonNull
    public static DialogGuestLayerBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException; each child is
        // found by its id under that root.
        return new DialogGuestLayerBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.cancel),
                rootView.findViewById(R.id.weddingDate),
                rootView.findViewById(R.id.city),
                rootView.findViewById(R.id.phone),
                rootView.findViewById(R.id.save),
                rootView.findViewById(R.id.loading));
    }
}
