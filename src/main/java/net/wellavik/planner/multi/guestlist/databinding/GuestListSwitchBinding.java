/*
 * Binds a CoordinatorLayout filter sheet: a connection-error view, a loading view, a bottom-sheet
 * header, two linear layouts, a RecyclerView of filters, a switch and two texts. bind resolves
 * those nine children in a fixed order and stops at the first absent one with a
 * NullPointerException that names its id; otherwise it builds the binding with the cast root. The
 * first three ids are shared with other bindings in this package, and the RecyclerView is found
 * under the same id the screen binding uses, so layouts bound by both must keep those ids.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestListSwitchBinding {
  @NonNull
  public final BottomSheetHeaderView bottomSheetHeader;

  @NonNull
  public final ConnectionErrorView connectionError;

  @NonNull
  public final RecyclerView filtersRecyclerView;

  @NonNull
  public final LinearLayout filtersTopHeader;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final LinearLayout sheetFiltersLayout;

  @NonNull
  public final SwitchCompat switchDeclinedFilter;

  public GuestListSwitchBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ConnectionErrorView connectionError,
      @NonNull final CorporateLoadingView loadingView,
      @NonNull final BottomSheetHeaderView bottomSheetHeader,
      @NonNull final LinearLayout filtersTopHeader,
      @NonNull final LinearLayout sheetFiltersLayout,
      @NonNull final RecyclerView filtersRecyclerView,
      @NonNull final SwitchCompat switchDeclinedFilter, @NonNull final TextView primaryText,
      @NonNull final TextView secondaryText) {
    this.rootView = rootView;
    this.connectionError = connectionError;
    this.loadingView = loadingView;
    this.bottomSheetHeader = bottomSheetHeader;
    this.filtersTopHeader = filtersTopHeader;
    this.sheetFiltersLayout = sheetFiltersLayout;
    this.filtersRecyclerView = filtersRecyclerView;
    this.switchDeclinedFilter = switchDeclinedFilter;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListSwitchBinding bind(@NonNull final View rootView) {
    // Reassigned before each of the nine lookups, so after a break it is the id that returned
    // null.
    int id;
    missingId: {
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

      id = GuestlistViewIds.bottomSheetHeaderId;
      BottomSheetHeaderView bottomSheetHeader = (BottomSheetHeaderView) rootView.findViewById(id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = GuestlistViewIds.filtersTopHeaderId;
      LinearLayout filtersTopHeader = (LinearLayout) rootView.findViewById(id);
      if (filtersTopHeader == null) {
        break missingId;
      }

      id = GuestlistViewIds.sheetFiltersLayoutId;
      LinearLayout sheetFiltersLayout = (LinearLayout) rootView.findViewById(id);
      if (sheetFiltersLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.recyclerViewId;
      RecyclerView filtersRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.switchDeclinedFilterId;
      // If some other view type carries this id, the cast throws ClassCastException rather than
      // the missing-view exception.
      SwitchCompat switchDeclinedFilter = (SwitchCompat) rootView.findViewById(id);
      if (switchDeclinedFilter == null) {
        break missingId;
      }

      id = GuestlistViewIds.primaryTextId;
      TextView primaryText = (TextView) rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondaryTextId;
      TextView secondaryText = (TextView) rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // The root and the nine found views fill the ten constructor parameters in the order the
      // constructor declares them, which differs from the order the fields are declared.
      return new GuestListSwitchBinding((CoordinatorLayout) rootView, connectionError, loadingView,
          bottomSheetHeader, filtersTopHeader, sheetFiltersLayout, filtersRecyclerView,
          switchDeclinedFilter, primaryText, secondaryText);
    }
    // Example: with every view present except the primary text, seven lookups succeed. The eighth
    // sets id to primaryTextId and returns null, and the exception message carries that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
