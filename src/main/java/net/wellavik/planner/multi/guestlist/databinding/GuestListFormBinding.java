/*
 * Collects the views of a form layout rooted in a CoordinatorLayout: a drop-down, a connection
 * error view, a header, a loading view, a label, a fields container and three GPEditText inputs.
 * bind resolves each by id in the order the fields are declared and builds the binding once all
 * nine are present. getRoot returns the root that bind was given. The first id with no matching
 * view stops the lookup and becomes a NullPointerException whose message carries that id's
 * resource name.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestListFormBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final GPDropDown dropDown;

  @NonNull
  public final ConnectionErrorView errorView;

  @NonNull
  public final BottomSheetHeaderView headerView;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final GPEditText firstInput;

  @NonNull
  public final GPEditText secondInput;

  @NonNull
  public final GPEditText thirdInput;

  public GuestListFormBinding(@NonNull CoordinatorLayout rootView, @NonNull GPDropDown dropDown,
      @NonNull ConnectionErrorView errorView, @NonNull BottomSheetHeaderView headerView,
      @NonNull CorporateLoadingView loadingView, @NonNull TextView label,
      @NonNull LinearLayout fieldsContainer, @NonNull GPEditText firstInput,
      @NonNull GPEditText secondInput, @NonNull GPEditText thirdInput) {
    this.rootView = rootView;
    this.dropDown = dropDown;
    this.errorView = errorView;
    this.headerView = headerView;
    this.loadingView = loadingView;
    this.label = label;
    this.fieldsContainer = fieldsContainer;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById runs under rootView and also checks the root itself. The CoordinatorLayout cast
   * in the return means a root of any other type fails only after all nine views were found.
   */
  @NonNull
  public static GuestListFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.dropDown;
      GPDropDown dropDown = rootView.findViewById(id);
      if (dropDown == null) {
        break missingId;
      }

      // In this layout the error view uses the connectionError id and the loading view below uses
      // loadingOverlay. Other bindings here use the errorView and loadingView ids instead.
      id = GuestlistViewIds.connectionError;
      ConnectionErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerView;
      BottomSheetHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.loadingOverlay;
      CorporateLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = GuestlistViewIds.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The container and the three inputs are each resolved from the root, so bind does not
      // require the inputs to be children of fieldsContainer.
      id = GuestlistViewIds.fieldsContainer;
      LinearLayout fieldsContainer = rootView.findViewById(id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = GuestlistViewIds.firstInput;
      GPEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondInput;
      GPEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.thirdInput;
      GPEditText thirdInput = rootView.findViewById(id);
      if (thirdInput == null) {
        break missingId;
      }

      return new GuestListFormBinding((CoordinatorLayout) rootView, dropDown, errorView,
          headerView, loadingView, label, fieldsContainer, firstInput, secondInput, thirdInput);
    }
    // If the drop-down is found but the error view is not, id is GuestlistViewIds.connectionError
    // here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
