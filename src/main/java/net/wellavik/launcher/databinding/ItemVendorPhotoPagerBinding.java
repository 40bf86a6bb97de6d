/*
 * Inflates the vendor photo page layout and holds its views: a main image and a "last" overlay
 * made of a container, an icon and a text. Each view is looked up by id once, in the constructor,
 * so callers read these fields instead of searching the view tree again.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mx.com.wellavik.launcher.R;

/**
 * View binding of a vendor's photo page (item_vendor_photo_pager.xml).
 */
public final class ItemVendorPhotoPagerBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout lastContainer;

    @NonNull
    public final ImageView lastIcon;

    @NonNull
    public final TextView lastText;

    private ItemVendorPhotoPagerBinding(@NonNull View root) {
        this.root = root;
        this.image = root.findViewById(R.id.image);
        this.lastContainer = root.findViewById(R.id.lastContainer);
        this.lastIcon = root.findViewById(R.id.lastIcon);
        this.lastText = root.findViewById(R.id.lastText);
    }

    /** With attachToParent the page is added to the parent, and root is the page itself. */
    @NonNull
    public static ItemVendorPhotoPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflate returns the page itself rather than the parent,
        // while a given parent still supplies the layout params. A null parent skips addView even
        // when attachToParent is true.
        View page = inflater.inflate(R.layout.item_vendor_photo_pager, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(page);
        }
        return new ItemVendorPhotoPagerBinding(page);
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
