/*
 * Turns a click on the vendor search footer row into a call to the handler; the row shows no data.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchAdapter;

/** Binding for item_vendor_search_footer: a click tells the handler the vendor is not listed. */
public class ItemVendorSearchFooterBinding extends LiveBinding {
    @Nullable
    private VendorSearchAdapter.ItemHandler handler;

    private ItemVendorSearchFooterBinding(@NonNull View root) {
        super(root, 0);
        root.setOnClickListener(view -> {
            // Clicks that arrive before a handler is set are dropped.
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
        // Unlike the other bindings here, this one does not call invalidateAll. The handler is
        // only read inside the click listener and bindViews draws nothing, so there is nothing to
        // rebind.
        if (variableId != BR.handler) {
            return false;
        }
        handler = (VendorSearchAdapter.ItemHandler) value;
        return true;
    }

    @Override
    protected void bindViews() {
    }
}
