/*
 * Connects the expanded vendor filter screen to an ExpandedVendorFilterViewModel. A tap on the
 * apply bar calls applyFilters, each edit of the location field sends the full text to
 * onBrowserTextChanged, and bindViews registers the model's total in slot 0 and writes it into the
 * apply label. Taps and edits before a model is set are dropped.
 */
package net.wellavik.launcher.presentation.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFilterViewModel;

/**
 * Binding for fragment_filters_expanded: the apply bar shows how many vendors the selection leaves
 * and hands the selection back; the browser's text goes to the view model.
 */
public class FragmentFiltersExpandedBinding extends LiveBinding {
    @NonNull
    public final View apply;

    @NonNull
    public final TextView applyText;

    @NonNull
    public final AutoCompleteTextView locationAutocomplete;

    @Nullable
    private ExpandedVendorFilterViewModel viewModel;

    private FragmentFiltersExpandedBinding(@NonNull View root) {
        // One slot, for the total LiveData registered in bindViews.
        super(root, 1);
        apply = root.findViewById(R.id.apply);
        applyText = root.findViewById(R.id.applyText);
        locationAutocomplete = root.findViewById(R.id.locationAutocomplete);
        apply.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.applyFilters();
            }
        });
        locationAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) {
                    viewModel.onBrowserTextChanged(s.toString());
                }
            }
        });
    }

    @NonNull
    public static FragmentFiltersExpandedBinding bind(@NonNull View view) {
        return new FragmentFiltersExpandedBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (ExpandedVendorFilterViewModel) value;
            invalidateAll();
            return true;
        }
        // sharedViewModel is accepted without being stored; other ids return false.
        return variableId == BR.sharedViewModel;
    }

    @Override
    protected void bindViews() {
        // Until a model is set the label keeps its layout text.
        if (viewModel == null) {
            return;
        }
        LiveData<Integer> total = viewModel.getTotal();
        updateLiveDataRegistration(0, total);
        // A null total counts as 0.
        int count = total.getValue() != null ? total.getValue() : 0;
        // count both picks the plural form under the device locale's rules and is passed as the
        // format argument, so a total of 3 gives the form for 3 with 3 written in it.
        applyText.setText(getRoot().getResources().getQuantityString(R.plurals.filters_apply_count, count, count));
    }
}
