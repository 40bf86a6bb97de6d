/*
 * Holds a vendor search row's two text views, name and location, found by id so the adapter sets
 * them through fields. inflate builds item_vendor_search detached, and bind checks both ids in
 * order, returning a binding or throwing with the first missing id.
 */
package net.wellavik.planner.features.vendor_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import mx.com.wellavik.launcher.R;

/**
 * Binding for a row of the vendor search: a vendor's name and location, or the last row's labels.
 */
public final class ItemVendorSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvLocation;

  private ItemVendorSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvLocation = tvLocation;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVendorSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, which is what the adapter passes, the row only takes its layout
    // params from parent; RecyclerView attaches it itself.
    View root = inflater.inflate(R.layout.item_vendor_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVendorSearchBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // id ends on the failed lookup, so the name view is reported before the location view.
    missingId: {
      id = R.id.vendor_item_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vendor_item_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other type throws ClassCastException.
      return new ItemVendorSearchBinding((LinearLayout) rootView, tvName, tvLocation);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
