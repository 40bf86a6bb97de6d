/*
 * Holds the views of dialog_fragment_vendor_search, found once by id so the dialog reaches them
 * through fields. inflate builds the layout detached and passes its root to bind. bind runs
 * seventeen lookups in a fixed order and either returns a binding or throws, naming the first id
 * not found. Two pairs of fields share an id: selectionContainer and container hold the same view,
 * and so do ivHired and checkIcon. Setting visibility or an image through either field of a pair
 * acts on that one view.
 */
package net.wellavik.planner.features.vendor_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import mx.com.wellavik.launcher.R;

/**
 * Binding for the vendor search dialog: the search field, the result list, the picked vendor's hire row and the link to the category's directory. container is the hire row and checkIcon its hired icon.
 */
public final class DialogFragmentVendorSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EditText etVendorSearch;

  @NonNull
  public final ImageView ivInputX;

  @NonNull
  public final ImageView miniLens;

  @NonNull
  public final ProgressBar vendorLoading;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvCategory;

  /**
   * Found by the vendor_search_selection id, the same id container uses.
   */
  @NonNull
  public final LinearLayout selectionContainer;

  /**
   * Looked up with selectionContainer's id; findViewById returns the same first match, so both
   * fields point to one LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Shares its id with checkIcon, so both fields hold the one ImageView.
   */
  @NonNull
  public final ImageView ivHired;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView btnHired;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final RecyclerView rvVendors;

  /**
   * Private: bind is the only caller, and it calls this only after every lookup has found its
   * view.
   */
  private DialogFragmentVendorSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ImageView btnClose, @NonNull EditText etVendorSearch, @NonNull ImageView ivInputX, @NonNull ImageView miniLens, @NonNull ProgressBar vendorLoading, @NonNull LinearLayout actionContainer, @NonNull TextView tvInfo, @NonNull TextView tvCategory, @NonNull LinearLayout selectionContainer, @NonNull LinearLayout container, @NonNull ImageView ivHired, @NonNull ImageView checkIcon, @NonNull TextView btnHired, @NonNull Button btnAdd, @NonNull RecyclerView rvVendors) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.btnClose = btnClose;
    this.etVendorSearch = etVendorSearch;
    this.ivInputX = ivInputX;
    this.miniLens = miniLens;
    this.vendorLoading = vendorLoading;
    this.actionContainer = actionContainer;
    this.tvInfo = tvInfo;
    this.tvCategory = tvCategory;
    this.selectionContainer = selectionContainer;
    this.container = container;
    this.ivHired = ivHired;
    this.checkIcon = checkIcon;
    this.btnHired = btnHired;
    this.btnAdd = btnAdd;
    this.rvVendors = rvVendors;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added to it by hand.
   */
  @NonNull
  public static DialogFragmentVendorSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root gets the parent's layout params but
    // no parent yet.
    View root = inflater.inflate(R.layout.dialog_fragment_vendor_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the lookups below in order; when one returns null, the break skips the rest and id still
   * holds the failing id.
   */
  @NonNull
  public static DialogFragmentVendorSearchBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    missingId: {
      // Earlier lookups win the error: a layout missing both the title and the list reports only
      // the title.
      id = R.id.vendor_search_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vendor_search_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.vendor_search_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.vendor_search_input;
      EditText etVendorSearch = rootView.findViewById(id);
      if (etVendorSearch == null) {
        break missingId;
      }

      id = R.id.vendor_search_clear;
      ImageView ivInputX = rootView.findViewById(id);
      if (ivInputX == null) {
        break missingId;
      }

      id = R.id.vendor_search_lens;
      ImageView miniLens = rootView.findViewById(id);
      if (miniLens == null) {
        break missingId;
      }

      id = R.id.vendor_search_loading;
      ProgressBar vendorLoading = rootView.findViewById(id);
      if (vendorLoading == null) {
        break missingId;
      }

      id = R.id.vendor_search_action;
      LinearLayout actionContainer = rootView.findViewById(id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.vendor_search_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.vendor_search_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.vendor_search_selection;
      LinearLayout selectionContainer = rootView.findViewById(id);
      if (selectionContainer == null) {
        break missingId;
      }

      // Repeats the lookup above with the same id, so it cannot fail once selectionContainer was
      // found.
      id = R.id.vendor_search_selection;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vendor_search_hired_icon;
      ImageView ivHired = rootView.findViewById(id);
      if (ivHired == null) {
        break missingId;
      }

      // Same id as ivHired, so this check passes whenever that one did.
      id = R.id.vendor_search_hired_icon;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.vendor_search_hired;
      TextView btnHired = rootView.findViewById(id);
      if (btnHired == null) {
        break missingId;
      }

      id = R.id.vendor_search_add;
      Button btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.vendor_search_list;
      RecyclerView rvVendors = rootView.findViewById(id);
      if (rvVendors == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogFragmentVendorSearchBinding((LinearLayout) rootView, tvTitle, tvSubtitle, btnClose, etVendorSearch, ivInputX, miniLens, vendorLoading, actionContainer, tvInfo, tvCategory, selectionContainer, container, ivHired, checkIcon, btnHired, btnAdd, rvVendors);
    }
    // The message carries the resource name, package:id/name, of the id still held from the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
