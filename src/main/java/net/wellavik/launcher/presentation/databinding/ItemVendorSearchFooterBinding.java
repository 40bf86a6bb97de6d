package net.wellavik.launcher.presentation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchAdapter;

/** Binding for item_vendor_search_footer: a click tells the handler the vendor is not listed. */
public class ItemVendorSearchFooterBinding extends ViewDataBinding {
    @Nullable
    private VendorSearchAdapter.ItemHandler handler;

    private ItemVendorSearchFooterBinding(@NonNull View root) {
        super(null, root, 0);
        root.setOnClickListener(view -> {
            if (handler != null) {
                handler.onFooterClick();
            }
        });
    }

    @NonNull
    public static ItemVendorSearchFooterBinding bind(@NonNull View view) {
        return new ItemVendorSearchFooterBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.handler) {
            return false;
        }
        handler = (VendorSearchAdapter.ItemHandler) value;
        return true;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
