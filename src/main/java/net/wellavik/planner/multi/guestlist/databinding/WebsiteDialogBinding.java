/*
 * Wraps the website dialog's content under a LinearLayout: two GPEditText inputs, a create Button,
 * a close ImageView and a CorporateLoadingView. inflate builds the tree detached, attaches it to
 * parent only when asked, and hands it to bind. bind resolves all five children in a fixed order
 * and returns a binding only when each is present; otherwise it stops at the first absent one. The
 * binding then gives dialog code direct access to the inputs, the buttons and the loading view.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the wedding website dialog: the couple's names and the create button.
 */
public final class WebsiteDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GPEditText userNameInput;

  @NonNull
  public final GPEditText partnerNameInput;

  @NonNull
  public final Button createButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CorporateLoadingView loading;

  private WebsiteDialogBinding(@NonNull LinearLayout rootView, @NonNull GPEditText userNameInput, @NonNull GPEditText partnerNameInput, @NonNull Button createButton, @NonNull ImageView closeButton, @NonNull CorporateLoadingView loading) {
    this.rootView = rootView;
    this.userNameInput = userNameInput;
    this.partnerNameInput = partnerNameInput;
    this.createButton = createButton;
    this.closeButton = closeButton;
    this.loading = loading;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebsiteDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is rsvp_website_dialog, whose name does not match the class, so changing
    // that layout's ids affects this binding.
    View root = inflater.inflate(R.layout.rsvp_website_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebsiteDialogBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // Order matters for the error: if both the create button and the loading view are absent, the
    // message names website_create, since the break happens at the first null.
    missingId: {
      id = R.id.website_user_name;
      GPEditText userNameInput = rootView.findViewById(id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.website_partner_name;
      GPEditText partnerNameInput = rootView.findViewById(id);
      if (partnerNameInput == null) {
        break missingId;
      }

      id = R.id.website_create;
      Button createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.website_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.website_loading;
      CorporateLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      return new WebsiteDialogBinding((LinearLayout) rootView, userNameInput, partnerNameInput, createButton, closeButton, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
