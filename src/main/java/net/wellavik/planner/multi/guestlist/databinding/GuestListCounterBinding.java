/*
 * Gives typed access to a layout rooted in a CoordinatorLayout: a loading view, two GPEditText
 * inputs, a header, a list container, a RecyclerView and a StaticCounterInputView. Callers pass
 * the inflated root to bind, which finds the seven children by id in a set order and constructs
 * the binding. getRoot then returns the same CoordinatorLayout that bind received. A child that
 * cannot be found ends bind with a NullPointerException naming the first missing id, and the
 * children after it are not looked up.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import net.wellavik.planner.ui.views.staticcounterinputview.StaticCounterInputView;

public final class GuestListCounterBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final GPEditText firstInput;

  @NonNull
  public final GPEditText secondInput;

  @NonNull
  public final BottomSheetHeaderView headerView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StaticCounterInputView counterView;

  public GuestListCounterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CorporateLoadingView loadingView, @NonNull GPEditText firstInput,
      @NonNull GPEditText secondInput, @NonNull BottomSheetHeaderView headerView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull StaticCounterInputView counterView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.headerView = headerView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.counterView = counterView;
  }

  /**
   * Returns the exact root object that bind received and cast, not a fresh lookup.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListCounterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.loadingView;
      CorporateLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The two inputs come from the firstField and secondField ids, while the fields are named
      // firstInput and secondInput.
      id = GuestlistViewIds.firstField;
      GPEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondField;
      GPEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerView;
      BottomSheetHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.listContainer;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      // The recycler is found through the recyclerList id. listContainer above is looked up
      // separately, so both ids must resolve for bind to succeed.
      id = GuestlistViewIds.recyclerList;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.counterView;
      StaticCounterInputView counterView = rootView.findViewById(id);
      if (counterView == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The CoordinatorLayout cast is the last place
      // bind can fail, with a ClassCastException for any other root type.
      return new GuestListCounterBinding((CoordinatorLayout) rootView, loadingView, firstInput,
          secondInput, headerView, listContainer, recyclerView, counterView);
    }
    // For a layout lacking only the counter view, id equals GuestlistViewIds.counterView at this
    // point, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
