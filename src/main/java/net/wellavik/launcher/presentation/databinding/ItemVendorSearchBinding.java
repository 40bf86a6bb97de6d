/*
 * Shows one vendor search result row and forwards its clicks. setVariable stores the item or the
 * handler and requests a rebind, and bindViews copies the item's name and location into the two
 * texts. The click listener reads both fields at click time.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity;
import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchAdapter;

/** Binding for item_vendor_search_legacy: a vendor found; a click hands it to the handler. */
public class ItemVendorSearchBinding extends LiveBinding {
    @NonNull
    public final TextView vendorSearchName;

    @NonNull
    public final TextView vendorSearchLocation;

    @Nullable
    private VendorSearchItemEntity item;

    @Nullable
    private VendorSearchAdapter.ItemHandler handler;

    private ItemVendorSearchBinding(@NonNull View root) {
        // Zero local field slots: nothing observable is registered, so the row only changes when
        // setVariable is called again.
        super(root, 0);
        vendorSearchName = root.findViewById(R.id.vendorSearchName);
        vendorSearchLocation = root.findViewById(R.id.vendorSearchLocation);
        // Installed once per view. The lambda reads item and handler when the click happens, so a
        // recycled row forwards whichever item was bound last, and a click before both are set
        // does nothing.
        root.setOnClickListener(view -> {
            if (handler != null && item != null) {
                handler.onVendorClick(item);
            }
        });
    }

    @NonNull
    public static ItemVendorSearchBinding bind(@NonNull View view) {
        return new ItemVendorSearchBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            item = (VendorSearchItemEntity) value;
        } else if (variableId == BR.handler) {
            handler = (VendorSearchAdapter.ItemHandler) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected void bindViews() {
        // A null item clears both texts rather than leaving a previous vendor's values in place.
        vendorSearchName.setText(item != null ? item.getName() : null);
        vendorSearchLocation.setText(item != null ? item.getLocation() : null);
    }
}
