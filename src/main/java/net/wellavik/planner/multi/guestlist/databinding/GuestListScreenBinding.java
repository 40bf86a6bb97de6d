/*
 * Binds a CoordinatorLayout screen holding a connection-error view, a loading view, a search
 * input, a bottom-sheet header, a content layout, a RecyclerView and a title. bind resolves the
 * seven children in a fixed order and passes them to the constructor in that same order, with the
 * cast root first. The first null lookup aborts binding and raises an exception that names its id,
 * so either every field is set or no binding exists at all.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestListScreenBinding {
  @NonNull
  public final ConnectionErrorView connectionError;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GPEditText searchInput;

  @NonNull
  public final TextView titleView;

  /**
   * Cast from the argument of bind rather than looked up, and returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetHeaderView bottomSheetHeader;

  public GuestListScreenBinding(@NonNull final CoordinatorLayout rootView, @NonNull final ConnectionErrorView connectionError,
      @NonNull final CorporateLoadingView loadingView, @NonNull final GPEditText searchInput,
      @NonNull final BottomSheetHeaderView bottomSheetHeader, @NonNull final LinearLayout contentLayout,
      @NonNull final RecyclerView recyclerView, @NonNull final TextView titleView) {
    this.rootView = rootView;
    this.connectionError = connectionError;
    this.loadingView = loadingView;
    this.searchInput = searchInput;
    this.bottomSheetHeader = bottomSheetHeader;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListScreenBinding bind(@NonNull final View rootView) {
    // Assigned just before each lookup, so it identifies the most recent attempt.
    int id;
    missingId: {
      // connectionErrorId and loadingViewId are also the first two lookups of the switch binding.
      id = GuestlistViewIds.connectionErrorId;
      ConnectionErrorView connectionError = (ConnectionErrorView) rootView.findViewById(id);
      if (connectionError == null) {
        break missingId;
      }

      id = GuestlistViewIds.loadingViewId;
      CorporateLoadingView loadingView = (CorporateLoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = GuestlistViewIds.searchInputId;
      GPEditText searchInput = (GPEditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.bottomSheetHeaderId;
      BottomSheetHeaderView bottomSheetHeader = (BottomSheetHeaderView) rootView.findViewById(id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = GuestlistViewIds.contentLayoutId;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The switch binding looks up this id too, where its RecyclerView becomes
      // filtersRecyclerView.
      id = GuestlistViewIds.recyclerViewId;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.titleViewId;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter order, which follows the lookup
      // order above.
      return new GuestListScreenBinding((CoordinatorLayout) rootView, connectionError, loadingView, searchInput, bottomSheetHeader, contentLayout, recyclerView, titleView);
    }
    // Example: if the layout has no search input, connectionErrorId and loadingViewId resolve. id
    // then becomes searchInputId, the lookup returns null, and the break lands here to throw with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
