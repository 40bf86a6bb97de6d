/*
 * Connects the vendor search dialog's views to a VendorSearchViewModel. The constructor forwards
 * close, favourite and add taps and every edit of the search text to the model; bindViews
 * registers five LiveData values and from them sets the progress bar, the favourite tick and the
 * add button. Taps and edits made before a model is set are dropped.
 */
package net.wellavik.launcher.presentation.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchViewModel;

/**
 * Binding for dialog_vendor_search: the typed name goes to the view model, which shows the
 * search's progress and, once a vendor is picked, the favourite tick and the add button.
 */
public class DialogVendorSearchBinding extends LiveBinding {
    @NonNull
    public final ImageView vendorSearchClose;

    @NonNull
    public final EditText etVendorSearch;

    @NonNull
    public final ProgressBar vendorSearchProgress;

    @NonNull
    public final CheckBox vendorSearchFavorite;

    @NonNull
    public final Button vendorSearchAdd;

    @Nullable
    private VendorSearchViewModel viewModel;

    private DialogVendorSearchBinding(@NonNull View root) {
        // Five slots match the five LiveData values registered in bindViews, 0 to 4.
        super(root, 5);
        vendorSearchClose = root.findViewById(R.id.vendorSearchClose);
        etVendorSearch = root.findViewById(R.id.etVendorSearch);
        vendorSearchProgress = root.findViewById(R.id.vendorSearchProgress);
        vendorSearchFavorite = root.findViewById(R.id.vendorSearchFavorite);
        vendorSearchAdd = root.findViewById(R.id.vendorSearchAdd);
        vendorSearchClose.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.closeSearchDialog();
            }
        });
        // The CheckBox flips its own tick on tap; the next bindViews sets it to the model's
        // favourite value.
        vendorSearchFavorite.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.toggleFavorite();
            }
        });
        vendorSearchAdd.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.addVendor();
            }
        });
        // Each edit sends the whole current text, not just the change, to onTextChanged.
        etVendorSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) {
                    viewModel.onTextChanged(s.toString());
                }
            }
        });
    }

    @NonNull
    public static DialogVendorSearchBinding bind(@NonNull View view) {
        return new DialogVendorSearchBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (VendorSearchViewModel) value;
            invalidateAll();
            return true;
        }
        // parentViewModel and hscVM are accepted without being stored; other ids return false.
        return variableId == BR.parentViewModel || variableId == BR.hscVM;
    }

    @Override
    protected void bindViews() {
        // Without a model the views keep their layout state.
        if (viewModel == null) {
            return;
        }
        LiveData<Boolean> searching = viewModel.getSearching();
        LiveData<Boolean> loading = viewModel.getLoading();
        LiveData<Boolean> showAdd = viewModel.getShowAddVendor();
        LiveData<Boolean> favorite = viewModel.getFavorite();
        LiveData<String> selected = viewModel.getSelectedVendorName();
        updateLiveDataRegistration(0, searching);
        updateLiveDataRegistration(1, loading);
        updateLiveDataRegistration(2, showAdd);
        updateLiveDataRegistration(3, favorite);
        updateLiveDataRegistration(4, selected);
        // The bar shows while either flag is true, so searching true with loading false still
        // shows it.
        boolean busy = safeUnbox(searching.getValue()) || safeUnbox(loading.getValue());
        vendorSearchProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
        // The tick and the add button appear and hide together, driven by showAdd alone.
        int addVisibility = safeUnbox(showAdd.getValue()) ? View.VISIBLE : View.GONE;
        vendorSearchFavorite.setVisibility(addVisibility);
        vendorSearchFavorite.setChecked(safeUnbox(favorite.getValue()));
        vendorSearchAdd.setVisibility(addVisibility);
        // The selected vendor's name fills the add label's format argument; a null name gives an
        // empty string there rather than null.
        vendorSearchAdd.setText(getRoot().getContext().getString(R.string.hsc_vendor_search_add,
                selected.getValue() != null ? selected.getValue() : ""));
    }
}
