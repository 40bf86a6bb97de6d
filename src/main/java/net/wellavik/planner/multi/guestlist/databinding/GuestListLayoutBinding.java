/*
 * Binds the main list layout rooted in a CoordinatorLayout: error and loading views, a chip group,
 * a content layout, a search input, a container, a header, a RecyclerView, a horizontal scroll
 * view, a title and a divider. It also holds one included child that is bound by its own binding
 * class. bind resolves twelve children by id in order. The view found under the toolbarBinding id
 * is handed to GuestListButtonBinding.bind, and that nested binding, not the view, is stored. The
 * first id without a view stops the process with a NullPointerException naming its resource, and
 * getRoot returns the root passed to bind.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestListLayoutBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ConnectionErrorView errorView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the binding produced for the included view, so callers reach its children through this
   * object rather than through a view reference.
   */
  @NonNull
  public final GuestListButtonBinding toolbarBinding;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final BottomSheetHeaderView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  public GuestListLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConnectionErrorView errorView, @NonNull ChipGroup chipGroup,
      @NonNull CorporateLoadingView loadingView, @NonNull ConstraintLayout contentLayout,
      @NonNull GuestListButtonBinding toolbarBinding, @NonNull AppCompatEditText searchInput,
      @NonNull RelativeLayout containerLayout, @NonNull BottomSheetHeaderView headerView,
      @NonNull RecyclerView recyclerView, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView titleText, @NonNull View divider) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.chipGroup = chipGroup;
    this.loadingView = loadingView;
    this.contentLayout = contentLayout;
    this.toolbarBinding = toolbarBinding;
    this.searchInput = searchInput;
    this.containerLayout = containerLayout;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.divider = divider;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.errorView;
      ConnectionErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = GuestlistViewIds.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = GuestlistViewIds.loadingView;
      CorporateLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = GuestlistViewIds.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // This lookup returns a plain View because only its presence is checked here. Its own
      // children are resolved by GuestListButtonBinding.bind below.
      id = GuestlistViewIds.toolbarBinding;
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // This runs before the remaining lookups. If the nested bind throws, its exception
      // propagates out of this method without passing through the missing-id report below, and the
      // later ids are never checked.
      GuestListButtonBinding binding_toolbarBinding = GuestListButtonBinding.bind(toolbarBinding);

      id = GuestlistViewIds.searchInput;
      AppCompatEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = GuestlistViewIds.containerLayout;
      RelativeLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.headerView;
      BottomSheetHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.scrollView;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = GuestlistViewIds.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The divider is taken as a plain View, so any view type under this id satisfies the lookup.
      id = GuestlistViewIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The nested binding, not the toolbar view, is passed in its slot, so the constructor's
      // arguments mix views and a binding.
      return new GuestListLayoutBinding((CoordinatorLayout) rootView, errorView, chipGroup,
          loadingView, contentLayout, binding_toolbarBinding, searchInput, containerLayout,
          headerView, recyclerView, scrollView, titleText, divider);
    }
    // Suppose the error view, chip group, loading view and content layout are found but the
    // toolbar id is not. Then id is GuestlistViewIds.toolbarBinding here, and the nested bind is
    // never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
